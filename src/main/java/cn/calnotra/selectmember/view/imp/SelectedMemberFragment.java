/*
 * Shows the members already picked in a single list and lets the user remove them one at a time.
 * initPresenter supplies the presenter. init then builds the adapter, hides the activity's bottom
 * count bar, asks the presenter to load from the request JSON, and sets the delete listener.
 * loadSuccess hands the loaded list to the adapter. Each delete updates the presenter's result,
 * passes the member to the activity's changeItemState and redraws the list. When nothing is left,
 * the bottom bar is shown again and the page is backed out of.
 */
package cn.calnotra.selectmember.view.imp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.selectmember.adapter.SelectedMemberAdapter;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.holder.SelectedMemberViewHolder;
import cn.calnotra.selectmember.presenter.SelectedMemberPresenter;
import cn.calnotra.selectmember.view.ISelectorView;

import java.util.List;

public class SelectedMemberFragment extends SelectorFragment<SelectedMemberPresenter> implements ISelectorView {

    public static final String TAG = SelectedMemberFragment.class.getName();

    private RecyclerView mRecyclerView;

    private SelectedMemberAdapter mAdapter;

    @Override
    protected void initPresenter() {
        mSelectorPresenter = new SelectedMemberPresenter (this);
    }

    /**
     * The request JSON travels in the fragment arguments, so it survives when the system recreates
     * the fragment.
     */
    public static SelectedMemberFragment newInstance(String requestJsonStr){
        Bundle args = new Bundle();
        args.putString("parameter_key_request_json", requestJsonStr);
        SelectedMemberFragment fragment = new SelectedMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideViewLayoutId() {
        return R.layout.view_selector;
    }

    @Override
    protected void init() {
        // Order matters: the adapter must exist before initUI attaches it to the list and before
        // initEvent sets its delete listener.
        initParameter ();
        initUI ();
        initData ();
        initEvent ();
    }

    private void initParameter() {
        mAdapter = new SelectedMemberAdapter ();
    }

    private void initUI(){
        // The bottom count bar stays hidden while this page is shown; only changeNoData shows it
        // again.
        mMemberSelectorActivity.showBottomSelectCountLinearLayout (false);
        initRecyclerView ();
    }

    private void initData(){
        mSelectorPresenter.loadData (mRequestJson);
    }

    private void initEvent(){
        mAdapter.setDeleteListener (new SelectedMemberViewHolder.SelectedMemberViewHolderDeleteListener () {
            @Override
            public void onDelete(SelectorMemberBean itemData, int position) {
                // The presenter drops the entry at this position first, so the notify below
                // redraws without it and changeNoData sees the shortened list.
                mSelectorPresenter.removeShowItemIndex (position);
                mMemberSelectorActivity.changeItemState (itemData);
                mAdapter.notifyDataSetChanged ();
                changeNoData ();
            }
        });
    }

    // Leaves this page once no selected member is left to show
    private void changeNoData(){
        List<SelectorMemberBean> showList = mSelectorPresenter.getResult ().getSelectorMemberBeanList ();
        // A null list counts as empty. For example, deleting the only remaining member leaves size
        // 0, which shows the bar and goes back.
        if (showList == null || showList.size () == 0) {
            mMemberSelectorActivity.showBottomSelectCountLinearLayout (true);
            mMemberSelectorActivity.onBackPressed ();
        }

    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findView (R.id.mRecyclerView);
        mRecyclerView.setLayoutManager (new LinearLayoutManager (SimbaApplication.mContext));
        mRecyclerView.setAdapter (mAdapter);
        mRecyclerView.setVisibility (View.VISIBLE);
    }

    /**
     * This callback and the other empty ones below are required by ISelectorView but do nothing on
     * this page.
     */
    @Override
    public void onClickAllCheck(boolean currentIsCheck) {

    }

    @Override
    public void changeSelectorMemberItem(SelectorMemberBean item) {

    }

    @Override
    public void loadSuccess(List<SelectorMemberBean> list) {
        mAdapter.setSelectorMemberBeanList (list);
    }

    @Override
    public void loadFail(String message) {

    }

    @Override
    public void analysisRequestComplete(SelectorRequestBean requestBean) {

    }

    @Override
    public void changeListState(List<SelectorMemberBean> list) {

    }

    @Override
    public void changeSelectedMemberList(List<SelectorMemberBean> selectedMemberList) {
    }
}
