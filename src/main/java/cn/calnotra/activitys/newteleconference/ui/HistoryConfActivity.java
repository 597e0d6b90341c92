/*
 * Shows the history-meeting screen by placing a single HistoryTmFragment, built with
 * newInstance(false), in the frame layout. The screen hides the back text, and it clears the
 * shared record player whenever it pauses.
 */
package cn.calnotra.activitys.newteleconference.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.newteleconference.ui.fragment.HistoryTmFragment;
import cn.calnotra.cache.RecordPlayer;

public class HistoryConfActivity extends SimbaHeaderActivity {

    FragmentTransaction fragmentTransaction;
    HistoryTmFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_conf);
        ButterKnife.bind(this);
        initComponent();
        initView();
        initEvent();
    }

    private void initView() {
        mTitleText.setText("历史会议");
        mBackText.setVisibility(View.GONE);
        // After the activity is re-created, the restored fragment already sits in the container.
        // It is picked up here instead of being added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof HistoryTmFragment) {
            fragment = (HistoryTmFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            return;
        }
        fragment = new HistoryTmFragment().newInstance(false);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added with no tag, unless one was already restored into the container.
        fragmentTransaction.add(R.id.frame_layout, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the shared RecordPlayer on pause leaves no playback running once this screen is
        // off the foreground.
        RecordPlayer.getInstance().clearMp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
