/*
 * Builds the cloud call start screen. onCreate binds the views, then initComponentValue places a
 * SelectMemberFragment in frame_select_member and fills a horizontal RecyclerView with three
 * icons. The icons list is shared by the adapter, onIconClick and the arrow handlers, so its order
 * fixes which action each position starts. SelectMemberCountEvent updates the count line on the
 * main thread. toLeft, toRight and back each take the clicked View.
 */
package cn.calnotra.activitys.newteleconference.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.newteleconference.bean.showData.IconStateBean;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectMemberCountEvent;
import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.activitys.newteleconference.ui.fragment.SelectMemberFragment;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.ActivityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cloud call start screen: the chosen members (SelectMemberFragment, without call states) above a
 * sliding bar of functions: start the phone conference with them, the conference history, and the
 * guide. The arrows slide the bar by one function; the toast line counts the chosen members.
 */
public class CloudCallMainActivity extends SimbaHeaderActivity {

    @BindView(R.id.tv_toast)
    TextView tv_toast;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.rv_slide_icon)
    RecyclerView rv_icon;
    @BindView(R.id.view_bottom_line)
    View line;

    /**
     * Set in initComponentValue. toLeft and toRight read visible positions from it, so it must be
     * set before they run.
     */
    private LinearLayoutManager iconLayoutManager;
    /**
     * The order of the entries fixes positions 0 to 2 in onIconClick's switch.
     */
    private final List<IconStateBean> icons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_call_main);
        // Binding must come before initComponentValue, which uses rv_icon and tv_toast's
        // neighbours.
        ButterKnife.bind(this);
        initComponent();
        initComponentValue();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        mTitleText.setText(R.string.conference_convene_meeting);
        // hadChoose comes from the starting intent and defaults to false. HistoryTmFragment's
        // "again" row sets it to true.
        boolean hadChoose = getIntent().getBooleanExtra("hadChoose", false);
        SelectMemberFragment fragment = new SelectMemberFragment().newInstance(false, hadChoose, true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_select_member, fragment)
                .commitAllowingStateLoss();

        // Clearing first keeps a second initComponentValue call from doubling the icons.
        icons.clear();
        // All three icons start enabled, so onIconClick's state guard passes for each of them.
        icons.add(new IconStateBean(android.R.drawable.sym_action_call, "电话会议", true));
        icons.add(new IconStateBean(android.R.drawable.ic_menu_recent_history, "历史会议", true));
        icons.add(new IconStateBean(android.R.drawable.ic_menu_help, "使用帮助", true));
        iconLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_icon.setLayoutManager(iconLayoutManager);
        IconAdapter adapter = new IconAdapter(icons);
        // The clicked position indexes straight into icons, the same list the adapter shows.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onIconClick(position));
        rv_icon.setAdapter(adapter);
    }

    private void onIconClick(int position) {
        IconStateBean icon = icons.get(position);
        // A disabled icon ignores taps; the adapter draws it at 0.4 alpha.
        if (!icon.isState()) {
            return;
        }
        switch (position) {
            case 0: {
                // Opens the conference screen in FROMHISTORY mode with the selection marked as
                // chosen. finish() removes this screen, so back does not return here.
                Intent intent = new Intent(getActivity(), NewConferenceMainActivity.class);
                intent.putExtra("MODE", NewConferenceMainActivity.FROMHISTORY);
                intent.putExtra("hadChoose", true);
                startActivity(intent);
                finish();
                break;
            }
            case 1:
                TmActivityUtil.toTmHistoryActivity(getActivity());
                break;
            case 2:
                // The guide address comes from configuration and opens in the web view screen.
                ActivityUtil.toWebViewActivity(getActivity(), SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_AUDIOCONFERENCE_GUIDE_URL));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectMemberCountEvent event) {
        tv_toast.setText("已选择" + event.getCount() + "人");
    }

    public void toLeft(View view) {
        // Example: with items 1 and 2 visible, first is 1 and the list scrolls to 0. At position
        // 0, or at -1 when nothing is visible, max clamps to 0.
        int first = iconLayoutManager.findFirstVisibleItemPosition();
        rv_icon.smoothScrollToPosition(Math.max(0, first - 1));
    }

    public void toRight(View view) {
        // Example: with items 0 and 1 visible, last is 1 and the list scrolls to 2. A further tap
        // stays at icons.size() - 1, which is 2.
        int last = iconLayoutManager.findLastVisibleItemPosition();
        rv_icon.smoothScrollToPosition(Math.min(icons.size() - 1, last + 1));
    }

    public void back(View view) {
        finish();
    }

    /**
     * One function of the bar: its icon and name, greyed out when not available.
     */
    static class IconAdapter extends BaseQuickAdapter<IconStateBean> {

        IconAdapter(List<IconStateBean> data) {
            super(R.layout.item_cloud_call_icon, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IconStateBean item) {
            ImageView icon = helper.getView(R.id.item_cloud_call_icon_iv);
            icon.setImageResource(item.getBgId());
            // The alpha is the only visual mark of a disabled function; the tap guard itself is in
            // onIconClick.
            icon.setAlpha(item.isState() ? 1f : 0.4f);
            helper.setText(R.id.item_cloud_call_icon_tv, item.getText());
        }
    }
}
