/*
 * Fills the tab's list from MyItemsData and keeps its rows current from bus events. onViewCreated
 * sets up the header and the adapter first, then fills the adapter. If the shared list is not
 * ready yet, a later MyFragmentItem event repeats the fill. SmallRedEvent and CircleMsgEvent both
 * reach the colleague-circle row through findItem, change it in place and redraw the list; when
 * the adapter has no such row they do nothing.
 */
package cn.calnotra.activitys.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.adapter.MyFragmentAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.MyFragmentItem;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.MyItemsData;
import cn.calnotra.util.SharePrefs;

import com.brameto.model.event.CircleMsgEvent;
import com.brameto.model.event.SmallRedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab: my profile row, my files, conferences, colleague circle, settings, about and the
 * other entries of MyItemsData, each opened by MyFragmentAdapter.
 */
public class MyFragment extends BaseMainFragment {

    public static final String TAG = "MY";

    private ListView mListView;
    private MyFragmentAdapter mAdapter;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Components come before data, because initData writes into the adapter that initComponent
        // creates.
        initComponent(view);
        initEvent();
        initData();
    }

    @Override
    protected void initComponent(View view) {
        // Set before the base setup, so super.initComponent already sees this tab's id.
        fragmentid = 7;
        super.initComponent(view);
        mTitleText.setText(R.string.main_tab_my);
        headerLayoutLeft.setVisibility(View.GONE);
        mRightImg1.setVisibility(View.GONE);
        mRightImg2.setVisibility(View.GONE);
        mListView = (ListView) view.findViewById(R.id.my_listview);
        // Starts with no rows; initData or a MyFragmentItem event gives it some.
        mAdapter = new MyFragmentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Shows the items once MyItemsData has them; until then its load posts a MyFragmentItem.
     */
    private void initData() {
        List<MyFragmentItem> list = MyItemsData.getInstance().getList();
        // On null the adapter keeps whatever rows it already has.
        if (list != null) {
            mAdapter.setList(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyFragmentItem event) {
        // Rereads the shared list, so a repeated event just sets the same list again.
        initData();
    }

    /**
     * New colleague-circle posts since the last visit show the red point on its entry; the
     * entry keeps the time that it records when opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmallRedEvent event) {
        MyFragmentItem item = findItem(MyFragmentItem.TSQ);
        if (item != null) {
            // The key includes the current account, so each signed-in user has their own stored
            // time, and 0 means none is stored. Example: stored 0 gives no red point; stored 100
            // with an event of 120 shows it; stored 120 with an event of 120 hides it.
            int lastTime = SharePrefs.getInt(SimbaApplication.mContext, "lasttime:" + GlobalVarData.getInstance().getCurrentSimbaIdStr(), 0);
            item.setLastTime(event.lastTime);
            item.setShowRedPoint(lastTime != 0 && lastTime != event.lastTime);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unread colleague-circle notices (mentions, comments, likes) counted on its entry.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CircleMsgEvent event) {
        MyFragmentItem item = findItem(MyFragmentItem.TSQ);
        if (item != null) {
            item.setCount(event.count);
            mAdapter.notifyDataSetChanged();
            // Removed only after it was applied. When no row is found it stays sticky and is
            // delivered again to the next subscriber registration.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private MyFragmentItem findItem(int itemType) {
        // Null until initComponent has run. Null entries are skipped, and the first row of the
        // requested type wins.
        List<MyFragmentItem> list = mAdapter == null ? null : mAdapter.getmList();
        if (list != null) {
            for (MyFragmentItem item : list) {
                if (item != null && item.itemType == itemType) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void refreshUserData() {
        super.refreshUserData();
        // The null check covers calls that arrive before the view, and so the adapter, exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
