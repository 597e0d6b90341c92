/*
 * Shows a pageable list of SelectorMemberBean items from SelectorGroupMemberPresenter, with a
 * select-all control shown on the host activity. The presenter reports back through
 * ISelectorPageMemberView: loadSuccess replaces the list, and loadNextSuccess appends a further
 * page. A tap on an item toggles it through the activity and refreshes the select-all icon. The
 * item's open-next action reaches onClickItemNextPage, which for type 6 asks the presenter for a
 * search request bean and has the activity open the next fragment. When the page is shown again,
 * it restores the check-all control and the header and calls the activity's initFirstFragment.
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
import cn.calnotra.selectmember.bean.request.SelectorAreaTypeRequestBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.holder.SelectorViewHolder;
import cn.calnotra.selectmember.presenter.SelectorGroupMemberPresenter;
import cn.calnotra.selectmember.view.ISelectorPageMemberView;

import java.util.List;

public class SelectorGroupMemberFragment extends SelectorFragment<SelectorGroupMemberPresenter> implements ISelectorPageMemberView {
    public final static String TAG = SelectorGroupMemberFragment.class.getName();

    public static SelectorGroupMemberFragment newInstance(String requestJsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMETER_KEY_REQUEST_JSON, requestJsonStr);
        SelectorGroupMemberFragment selectorDepartmentFragment = new SelectorGroupMemberFragment();
        selectorDepartmentFragment.setArguments(bundle);
        return selectorDepartmentFragment;
    }

    /**
     * Assigned explicitly in initUI through findView.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private SelectorAdapter mAdapter;


    @Override
    protected int provideViewLayoutId() {
        return R.layout.view_selector;
    }

    @Override
    protected void initPresenter() {
        mSelectorPresenter = new SelectorGroupMemberPresenter(this);
    }

    @Override
    protected void init() {
        // The adapter is created first because initUI, initData's callbacks and initEvent all use
        // it.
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

        // Needs mMemberSelectorActivity, which means the host must be a MemberSelectorActivity.
        mMemberSelectorActivity.showCheckAll(true);
    }

    private void initData() {
        mSelectorPresenter.init(mRequestJson);
    }

    private void initEvent() {
        mAdapter.setItemViewHolderListener(new SelectorViewHolder.SelectorViewHolderListener() {
            @Override
            public void openNextPage(SelectorMemberBean mItemData) {
                // Called for an item's next-page action, separate from the selection tap.
                onClickItemNextPage(mItemData);
            }

            @Override
            public void onClickItem(SelectorMemberBean mItemData) {
                ((MemberSelectorActivity) getActivity()).changeItemState(mItemData);
                mAdapter.notifyDataSetChanged();
                mMemberSelectorActivity.changeSelectAllImageView(mSelectorPresenter.isSelectAllCheck());
            }
        });
    }

    private void onClickItemNextPage(SelectorMemberBean selectorMemberBean) {
        // Only type 6 is handled: such an item opens the search page, and every other type is
        // ignored.
        switch (selectorMemberBean.getType()) {
            case 6:
                openSelectorSearchFragment();
                break;
        }
    }

    private void openSelectorSearchFragment() {
        // The presenter builds the request for the next page, and the activity decides how to open
        // it.
        SelectorAreaTypeRequestBean departmentRequestBean = mSelectorPresenter.getSelectorSearchRequestBean();
        mMemberSelectorActivity.openNextFragment(departmentRequestBean);
    }

    @Override
    public void loadSuccess(List<SelectorMemberBean> list) {
        // Replaces the list, unlike loadNextSuccess, which appends.
        mAdapter.setSelectorMemberBeanList(list);
    }

    @Override
    public void loadFail(String message) {
    }

    @Override
    public void loadNextSuccess(List<SelectorMemberBean> list) {
        // Appends a further page under the items already shown.
        mAdapter.addAll(list);
    }

    @Override
    public void onClickAllCheck(boolean currentIsCheck) {
        mSelectorPresenter.doOnClickAllSelect(currentIsCheck);
    }

    /**
     * Reaches the activity through a cast of getActivity instead of the cached field; this throws
     * if the host is not a MemberSelectorActivity.
     */
    @Override
    public void analysisRequestComplete(SelectorRequestBean requestBean) {
        ((MemberSelectorActivity) getActivity()).analysisRequestComplete(requestBean);
    }

    @Override
    public void changeListState(List<SelectorMemberBean> list) {
        ((MemberSelectorActivity) getActivity()).changeListState(list);
        mMemberSelectorActivity.changeSelectAllImageView(mSelectorPresenter.isSelectAllCheck());
    }

    @Override
    public void changeSelectorMemberItem(SelectorMemberBean selectorMemberBean) {
        mSelectorPresenter.changeSelectorMemberItem(selectorMemberBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeSelectedMemberList(List<SelectorMemberBean> list) {
        mSelectorPresenter.changeSelectedMemberList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back from the search page, whose init hides both the check-all control and the
        // header, this shows them again and has the activity reset its first page.
        if (!hidden) {
            mMemberSelectorActivity.showCheckAll(true);
            mMemberSelectorActivity.showHeaderRelativeLayout(true);
            mMemberSelectorActivity.initFirstFragment();
        }
    }
}
