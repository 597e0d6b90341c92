/*
 * Shows a flat list of SelectorMemberBean items loaded by SelectorFriendListPresenter from the
 * request JSON. The presenter reports back through the ISelectorView callbacks: loadSuccess fills
 * the adapter, and analysisRequestComplete and changeListState are forwarded to the host activity.
 * A tap on an item asks the activity to toggle that item, then redraws the list and refreshes the
 * select-all icon from the presenter's isSelectAllCheck. Selection changes made elsewhere come
 * back through changeSelectorMemberItem and changeSelectedMemberList, which update the presenter
 * before redrawing.
 */
package cn.calnotra.selectmember.view.imp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.selectmember.adapter.SelectorAdapter;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.holder.SelectorViewHolder;
import cn.calnotra.selectmember.presenter.SelectorFriendListPresenter;
import cn.calnotra.selectmember.view.ISelectorView;

import java.util.List;

public class SelectorFriendListFragment extends SelectorFragment<SelectorFriendListPresenter> implements ISelectorView {
    public final static String TAG = SelectorFriendListFragment.class.getName();

    /**
     * The JSON goes into the arguments so that the base class's initFromParameter can read it
     * during onCreateView.
     */
    public static SelectorFriendListFragment newInstance(String requestJsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMETER_KEY_REQUEST_JSON, requestJsonStr);
        SelectorFriendListFragment selectorFriendListFragment = new SelectorFriendListFragment();
        selectorFriendListFragment.setArguments(bundle);
        return selectorFriendListFragment;
    }

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private SelectorAdapter mAdapter;


    @Override
    protected int provideViewLayoutId() {
        return R.layout.view_selector;
    }

    @Override
    protected void initPresenter() {
        mSelectorPresenter = new SelectorFriendListPresenter(this);
    }

    @Override
    protected void init() {
        // The order matters: the adapter must exist before initUI attaches it and initEvent
        // registers the listener, and initData may lead to loadSuccess, which writes into
        // mAdapter.
        initParameter();
        initUI();
        initData();
        initEvent();
    }

    private void initParameter() {
        mAdapter = new SelectorAdapter();
    }

    private void initUI() {
        mRecyclerView = findView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SimbaApplication.mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mSelectorPresenter.init(mRequestJson);
    }

    private void initEvent() {
        mAdapter.setItemViewHolderListener(new SelectorViewHolder.SelectorViewHolderListener() {
            @Override
            public void openNextPage(SelectorMemberBean mItemData) {

            }

            @Override
            public void onClickItem(SelectorMemberBean mItemData) {
                ((MemberSelectorActivity) getActivity()).changeItemState(mItemData);
                // Redraws after the activity has changed the item's state, then updates the
                // select-all icon to match the presenter's view of the list.
                mAdapter.notifyDataSetChanged();
                mMemberSelectorActivity.changeSelectAllImageView(mSelectorPresenter.isSelectAllCheck());
            }
        });
    }

    @Override
    public void loadSuccess(List<SelectorMemberBean> list) {
        // Replaces the whole list shown; this page has no paging.
        mAdapter.setSelectorMemberBeanList(list);
    }

    @Override
    public void loadFail(String message) {
    }

    @Override
    public void analysisRequestComplete(SelectorRequestBean requestBean) {
        mMemberSelectorActivity.analysisRequestComplete(requestBean);
    }

    @Override
    public void changeListState(List<SelectorMemberBean> list) {
        // The activity gets the changed list first, and then the select-all icon is recomputed.
        mMemberSelectorActivity.changeListState(list);
        mMemberSelectorActivity.changeSelectAllImageView(mSelectorPresenter.isSelectAllCheck());
    }

    @Override
    public void changeSelectorMemberItem(SelectorMemberBean selectorMemberBean) {
        // The presenter updates its copy of the item state, then the list is redrawn to show it.
        mSelectorPresenter.changeSelectorMemberItem(selectorMemberBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickAllCheck(boolean currentIsCheck) {
        mSelectorPresenter.doOnClickAllSelect(currentIsCheck);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible, the select-all icon is synced to this page's state; the
        // null check covers a hide or show before onViewCreated has created the presenter.
        if (hidden == false) {
            if (mSelectorPresenter != null) {
                mMemberSelectorActivity.changeSelectAllImageView(mSelectorPresenter.isSelectAllCheck());
            }
        }
    }

    @Override
    public void changeSelectedMemberList(List<SelectorMemberBean> list) {
        // Same pattern for a whole list of selected members: presenter first, then redraw.
        mSelectorPresenter.changeSelectedMemberList(list);
        mAdapter.notifyDataSetChanged();
    }
}
