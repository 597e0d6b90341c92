/*
 * Shows the discover tab as tab id 5: a header with only the title, and a list driven by
 * MyFragmentAdapter. initData keeps only the TSQ and TOPIC items of MyItemsData, puts an
 * EMPTY_TYPE item in front and hands the result to the adapter. It runs once after the views are
 * made and again on every MyFragmentItem event. onResume only redraws the list the adapter already
 * holds.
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
import cn.calnotra.bean.MyFragmentItem;
import cn.calnotra.data.MyItemsData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The discover tab: the social entries of MyItemsData (colleague circle and topics), opened by
 * MyFragmentAdapter like on the "me" tab.
 */
public class DiscoverFragment extends BaseMainFragment {

    public static final String TAG = "DISCOVER";

    private ListView mListView;
    private MyFragmentAdapter mAdapter;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        initEvent();
        initData();
    }

    @Override
    protected void initComponent(View view) {
        // Set before initEvent runs, because checkOwnTab and the tab buttons compare against it to
        // mark and handle the discover tab.
        fragmentid = 5;
        super.initComponent(view);
        mTitleText.setText(R.string.main_tab_discover);
        headerLayoutLeft.setVisibility(View.GONE);
        mRightImg1.setVisibility(View.GONE);
        mRightImg2.setVisibility(View.GONE);
        mListView = (ListView) view.findViewById(R.id.discover_listview);
        mAdapter = new MyFragmentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        List<MyFragmentItem> all = MyItemsData.getInstance().getList();
        // A null source list leaves the adapter's current contents unchanged.
        if (all == null) {
            return;
        }
        List<MyFragmentItem> list = new ArrayList<>();
        // The EMPTY_TYPE item always comes first, so the adapter gets at least a one-item list
        // even when nothing matches.
        list.add(new MyFragmentItem(MyFragmentItem.EMPTY_TYPE));
        for (MyFragmentItem item : all) {
            if (item != null && (item.itemType == MyFragmentItem.TSQ || item.itemType == MyFragmentItem.TOPIC)) {
                list.add(item);
            }
        }
        mAdapter.setList(list);
    }

    /**
     * Any posted MyFragmentItem reloads the list; the event's own content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyFragmentItem event) {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
