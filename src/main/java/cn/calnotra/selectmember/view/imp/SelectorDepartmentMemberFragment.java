/*
 * Shows one department's members under a horizontal breadcrumb of the departments opened so far,
 * with a select-all control on the activity header. init builds the breadcrumb adapter, binds the
 * two views, turns select-all on and asks the presenter to parse the request JSON. Member lists
 * arrive in loadSuccess and breadcrumb lists in loadOrganizationNavigationListSuccess. Each new
 * member list replaces the content area with a fresh SelectorMemberView. Each later state change
 * redraws that child and refreshes the select-all image from the presenter's isSelectAllCheck.
 * Tapping a type 10 member or a breadcrumb entry sends the presenter to load that level.
 */
package cn.calnotra.selectmember.view.imp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.selectmember.adapter.OrganizationNavigationAdapter;
import cn.calnotra.selectmember.bean.OrganizationNavigationBean;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.holder.OrganizationNavigationViewHolder;
import cn.calnotra.selectmember.holder.SelectorViewHolder;
import cn.calnotra.selectmember.presenter.SelectorDepartmentMemberPresenter;
import cn.calnotra.selectmember.view.ISelectorDepartmentView;
import cn.calnotra.util.ToastUtils;

import java.util.List;

public class SelectorDepartmentMemberFragment extends SelectorFragment<SelectorDepartmentMemberPresenter> implements ISelectorDepartmentView {

    public static final String TAG = SelectorDepartmentMemberFragment.class.getName ();

    public static SelectorDepartmentMemberFragment newInstance(String requestJsonStr) {
        Bundle args = new Bundle ();
        args.putString ("parameter_key_request_json", requestJsonStr);
        SelectorDepartmentMemberFragment fragment = new SelectorDepartmentMemberFragment ();
        fragment.setArguments (args);
        return fragment;
    }

    /**
     * Holds the breadcrumb entries; its click listener is set in initEvent.
     */
    private OrganizationNavigationAdapter mOrganizationNavigationAdapter;

    /**
     * Assigned both by ButterKnife binding and by findViews during init.
     */
    @BindView(R.id.mOrganizationNavigationRecyclerView)
    RecyclerView mOrganizationNavigationRecyclerView;

    @BindView(R.id.mContentLinearLayout)
    LinearLayout mContentLinearLayout;

    @Override
    protected void initPresenter() {
        mSelectorPresenter = new SelectorDepartmentMemberPresenter (this);
    }

    @Override
    protected void init() {
        // The breadcrumb adapter must exist before initUI attaches it and before initEvent sets
        // its listener.
        initParameter ();
        initUI ();
        initData ();
        initEvent ();
    }

    private void initParameter() {
        mOrganizationNavigationAdapter = new OrganizationNavigationAdapter ();
    }

    private void initUI() {
        findViews ();
        initOrganizationNavigationRecyclerView ();
        // Unlike the area page, this page turns the header's select-all control on.
        mMemberSelectorActivity.showCheckAll (true);
    }

    private void findViews() {
        mOrganizationNavigationRecyclerView = (RecyclerView) findView (R.id.mOrganizationNavigationRecyclerView);
        mContentLinearLayout = (LinearLayout) findView (R.id.mContentLinearLayout);
    }

    private void initData() {
        mSelectorPresenter.init (mRequestJson);
    }

    private void initEvent() {
        mOrganizationNavigationAdapter.setListener (new OrganizationNavigationViewHolder.OrganizationNavigationViewHolderListener () {
            @Override
            public void onClickItem(OrganizationNavigationBean itemData, int position) {
                // The presenter gets the tapped entry and its index, and the breadcrumb is redrawn
                // right after.
                mSelectorPresenter.onClickItemOrganizationNavigation (itemData, position);
                mOrganizationNavigationAdapter.notifyDataSetChanged ();
            }
        });
    }

    private void initOrganizationNavigationRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager (SimbaApplication.mContext);
        linearLayoutManager.setOrientation (LinearLayoutManager.HORIZONTAL);
        mOrganizationNavigationRecyclerView.setLayoutManager (linearLayoutManager);
        mOrganizationNavigationRecyclerView.setAdapter (mOrganizationNavigationAdapter);
        mOrganizationNavigationRecyclerView.setVisibility (View.VISIBLE);
    }

    @Override
    protected int provideViewLayoutId() {
        return R.layout.view_selector_department_member;
    }

    @Override
    public void onClickAllCheck(boolean currentIsCheck) {
        // Passes the header's current select-all state straight to the presenter.
        mSelectorPresenter.doOnClickAllSelect (currentIsCheck);
    }

    @Override
    public void loadSuccess(List<SelectorMemberBean> list) {
        createDepartmentList (list);
    }

    // Replaces the content area with a new member list view
    private void createDepartmentList(List<SelectorMemberBean> list) {
        // A new view is built for each load, so any state held by the previous list view is
        // dropped along with it.
        SelectorMemberView view = new SelectorMemberView(getContext ());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams (params);
        // removeAllViews keeps the content area at no more than one child, which changeData relies
        // on when it reads child 0.
        mContentLinearLayout.removeAllViews ();
        mContentLinearLayout.addView (view);
        view.setMemberBeanList (list);
        view.setItemViewHolderListener (new SelectorViewHolder.SelectorViewHolderListener () {
            @Override
            public void openNextPage(SelectorMemberBean mItemData) {
                doNextPage (mItemData);
            }

            @Override
            public void onClickItem(SelectorMemberBean mItemData) {
                ((MemberSelectorActivity)getActivity ()).changeItemState (mItemData);
                // Only this list is redrawn, and the select-all image is recomputed, so the header
                // follows each single toggle.
                view.adapterNotifyDataSetChanged ();
                mMemberSelectorActivity.changeSelectAllImageView (mSelectorPresenter.isSelectAllCheck ());
            }
        });
        // Also set once per load, so a freshly shown list starts with the matching select-all
        // image.
        mMemberSelectorActivity.changeSelectAllImageView (mSelectorPresenter.isSelectAllCheck ());
    }

    // Only type 10 items open a sub-department
    private void doNextPage(SelectorMemberBean mItemData) {
        if (mItemData.getType () == 10) {
            // The presenter reloads by the item's id and name, and the breadcrumb adapter is
            // redrawn to show any entry that adds.
            mSelectorPresenter.reLoadDepartmentData (mItemData.getId (), mItemData.getName ());
            mOrganizationNavigationAdapter.notifyDataSetChanged ();
        }
    }

    @Override
    public void loadFail(String message) {
        ToastUtils.display (getContext (), message);
    }

    @Override
    public void loadOrganizationNavigationListSuccess(List<OrganizationNavigationBean> organizationNavigationBeanList) {
        mOrganizationNavigationAdapter.setOrganizationNavigationBeanList (organizationNavigationBeanList);
        // Scrolls to the last entry so the deepest department is in view; for example, a path of
        // three entries scrolls to index 2.
        mOrganizationNavigationRecyclerView.scrollToPosition (organizationNavigationBeanList.size () - 1);
    }

    @Override
    public void loadNextSuccess(List<SelectorMemberBean> list) {

    }

    @Override
    public void analysisRequestComplete(SelectorRequestBean requestBean) {
        ((MemberSelectorActivity)getActivity ()).analysisRequestComplete (requestBean);
    }


    @Override
    public void changeListState(List<SelectorMemberBean> list) {
        ((MemberSelectorActivity)getActivity ()).changeListState (list);
        // The list is redrawn before the select-all image is set, so both reflect the new states.
        changeData ();
        mMemberSelectorActivity.changeSelectAllImageView (mSelectorPresenter.isSelectAllCheck ());
    }

    private void changeData() {
        // Needs createDepartmentList to have added the member view first; before the first load
        // the content area has no child to redraw.
        SelectorMemberView selectorMemberView =  (SelectorMemberView) mContentLinearLayout.getChildAt (0);
        selectorMemberView.adapterNotifyDataSetChanged ();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged (hidden);
        if (!hidden) {
            // The null check skips the refresh when no presenter exists yet.
            if (mSelectorPresenter != null) {
                mMemberSelectorActivity.changeSelectAllImageView (mSelectorPresenter.isSelectAllCheck ());
            }
        }
    }

    @Override
    public void changeSelectorMemberItem(SelectorMemberBean item) {
        // The presenter is updated first, then the existing list view is redrawn in place rather
        // than rebuilt.
        mSelectorPresenter.changeSelectorMemberItem (item);
        changeData ();
    }

    @Override
    public void changeSelectedMemberList(List<SelectorMemberBean> selectedMemberList) {
        // Same order as above: the presenter takes the new selection, then the current list view
        // redraws.
        mSelectorPresenter.changeSelectedMemberList (selectedMemberList);
        changeData ();
    }
}
