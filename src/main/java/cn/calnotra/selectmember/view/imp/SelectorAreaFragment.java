/*
 * Shows the top-level list of selection areas and routes each tap either to a deeper page or to a
 * check toggle. init builds the adapter, attaches it to the list, asks the presenter to parse the
 * request JSON, and sets the item listener. The presenter's results come back through the view
 * callbacks, which refresh the adapter or forward to the activity. Types 1 and 2 request a
 * department page, 6 a search page and 9 a friend list. Each of these asks the presenter for a
 * request bean and passes it to the activity's openNextFragment. Selection changes from elsewhere
 * arrive through changeSelectorMemberItem and changeSelectedMemberList; both update the presenter
 * and redraw the list.
 */
package cn.calnotra.selectmember.view.imp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.selectmember.adapter.SelectorAdapter;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorAreaTypeRequestBean;
import cn.calnotra.selectmember.bean.request.SelectorDepartmentRequestBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.holder.SelectorViewHolder;
import cn.calnotra.selectmember.presenter.SelectorAreaPresenter;
import cn.calnotra.selectmember.view.ISelectorView;
import cn.calnotra.util.ToastUtils;

import java.util.List;

public class SelectorAreaFragment extends SelectorFragment<SelectorAreaPresenter> implements ISelectorView {

    public static final String TAG = SelectorAreaFragment.class.getName ();

    /**
     * The request JSON is kept in the fragment arguments, so it is available again after the
     * system recreates the fragment.
     */
    public static SelectorAreaFragment newInstance(String requestJsonStr) {
        Bundle args = new Bundle ();
        args.putString ("parameter_key_request_json", requestJsonStr);
        SelectorAreaFragment fragment = new SelectorAreaFragment ();
        fragment.setArguments (args);
        return fragment;
    }

    private RecyclerView mRecyclerView;

    private SelectorAdapter mAdapter;

    @Override
    protected int provideViewLayoutId() {
        return R.layout.view_selector;
    }

    @Override
    protected void initPresenter() {
        mSelectorPresenter = new SelectorAreaPresenter (this);
    }

    @Override
    protected void init() {
        // The adapter must be created before initUI attaches it and before initEvent gives it a
        // listener, so these four calls must stay in this order.
        initParameter ();
        initUI ();
        initData ();
        initEvent ();
    }

    private void initParameter() {
        mAdapter = new SelectorAdapter ();
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) findView (R.id.mRecyclerView);
        mRecyclerView.setLayoutManager (new LinearLayoutManager (SimbaApplication.mContext));
        mRecyclerView.setAdapter (mAdapter);
        mRecyclerView.setVisibility (View.VISIBLE);
    }

    private void initData() {
        mSelectorPresenter.init (mRequestJson);
    }

    private void initEvent() {
        // openNextPage goes straight to the type 6 and 9 routing, while onClickItem also covers
        // the department and check-toggle cases.
        mAdapter.setItemViewHolderListener (new SelectorViewHolder.SelectorViewHolderListener () {
            @Override
            public void openNextPage(SelectorMemberBean mItemData) {
                onClickItemNextPage (mItemData);
            }

            @Override
            public void onClickItem(SelectorMemberBean mItemData) {
                onClickItemEvent (mItemData);
            }
        });
    }

    // Types 1 and 2 open the department member page; other unlisted types toggle the item's check state
    private void onClickItemEvent(SelectorMemberBean itemData) {
        // Example: type 2 opens the department page, type 9 reaches openSelectorFriendListFragment
        // through onClickItemNextPage, and type 7 falls to default and toggles its check.
        switch (itemData.getType ()) {
            case 1:
            case 2:
                openSelectorDepartmentMemberFragment (itemData);
                break;
            case 3:
            case 4:
            case 5:
                onClickItemNextPage (itemData);
                break;
            case 6:
            case 9:
                onClickItemNextPage (itemData);
                break;
            default:
                onClickCheckItem (itemData);
                break;
        }

    }

    private void onClickItemNextPage(SelectorMemberBean itemData) {
        // Only types 6 and 9 act here; any other type passes through without effect.
        switch (itemData.getType ()) {
            case 6:
                openSelectorSearchFragment ();
                break;
            case 9:
                openSelectorFriendListFragment ();
                break;
        }
    }

    private void openSelectorFriendListFragment() {
        // The presenter builds the request bean, and the activity uses it to open the next page.
        SelectorAreaTypeRequestBean departmentRequestBean = mSelectorPresenter.getSelectorFriendListRequestBean ();
        mMemberSelectorActivity.openNextFragment (departmentRequestBean);
    }

    private void openSelectorSearchFragment() {
        // Same pattern as the friend list: the presenter supplies the bean and the activity opens
        // the page for it.
        SelectorAreaTypeRequestBean departmentRequestBean = mSelectorPresenter.getSelectorSearchRequestBean ();
        mMemberSelectorActivity.openNextFragment (departmentRequestBean);
    }

    private void openSelectorDepartmentMemberFragment(SelectorMemberBean itemData) {
        // The clicked item is passed in so the presenter can build a department request for that
        // specific entry.
        SelectorDepartmentRequestBean departmentRequestBean = mSelectorPresenter.getSelectorDepartmentRequestBean (itemData);
        ((MemberSelectorActivity)getActivity ()).openNextFragment (departmentRequestBean);
    }

    /**
     * The activity flips the item's state. The whole list is then redrawn, because no position is
     * known here.
     */
    private void onClickCheckItem(SelectorMemberBean itemData) {
        ((MemberSelectorActivity)getActivity ()).changeItemState (itemData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeSelectorMemberItem(SelectorMemberBean item) {
        // The presenter updates its data first, so the redraw that follows shows the change.
        mSelectorPresenter.changeSelectorMemberItem (item);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSuccess(List<SelectorMemberBean> list) {
        mAdapter.setSelectorMemberBeanList (list);
        mAdapter.notifyDataSetChanged ();

    }

    @Override
    public void loadFail(String message) {
        // A failure is only reported as a toast; the list keeps whatever it last showed.
        ToastUtils.display (getContext (), message);
    }

    @Override
    public void onClickAllCheck(boolean currentIsCheck) {

    }

    @Override
    public void analysisRequestComplete(SelectorRequestBean requestBean) {
        ((MemberSelectorActivity)getActivity ()).analysisRequestComplete (requestBean);
    }

    /**
     * The activity gets the new states before the list redraws.
     */
    @Override
    public void changeListState(List<SelectorMemberBean> list) {
        ((MemberSelectorActivity)getActivity ()).changeListState (list);
        mAdapter.notifyDataSetChanged ();
    }

    @Override
    public void onStart() {
        super.onStart ();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged (hidden);
        // Each time this page becomes visible again, the activity hides select-all, shows the
        // header and re-runs its first-page setup.
        if (!hidden) {
            mMemberSelectorActivity.showCheckAll (false);
            mMemberSelectorActivity.showHeaderRelativeLayout (true);
            mMemberSelectorActivity.initFirstFragment ();
        }
    }

    @Override
    public void changeSelectedMemberList(List<SelectorMemberBean> selectedMemberList) {
        // The presenter takes the new selection first, then the list redraws to reflect it.
        mSelectorPresenter.changeSelectedMemberList (selectedMemberList);
        mAdapter.notifyDataSetChanged ();
    }
}
