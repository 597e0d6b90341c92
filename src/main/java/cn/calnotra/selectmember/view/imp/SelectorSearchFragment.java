/*
 * Search page of the member selector. On start it hides the activity's header and check-all
 * control, sends the request JSON to SelectorSearchPresenter.initRequest, and shows nothing until
 * the user types. Typing switches between the blank state and a loading hint. A submitted key goes
 * to the presenter and clears the adapter, and the presenter answers with loadSuccess, which
 * appends results and shows the list, or with loadFail, which shows its message as the hint. The
 * left icon goes back, the right text confirms through the activity's onRightBtnClick, and a tap
 * on a result toggles it through the activity.
 */
package cn.calnotra.selectmember.view.imp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.selectmember.adapter.SelectorSearchAdapter;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.holder.SelectorSearchViewHolder;
import cn.calnotra.selectmember.presenter.SelectorSearchPresenter;
import cn.calnotra.selectmember.view.ISelectorView;
import cn.calnotra.view.SearchEditText;

import java.util.List;

public class SelectorSearchFragment extends SelectorFragment<SelectorSearchPresenter> implements ISelectorView {

    public final static String TAG = SelectorSearchFragment.class.getName();

    public static SelectorSearchFragment newInstance(String requestJsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMETER_KEY_REQUEST_JSON, requestJsonStr);
        SelectorSearchFragment selectorDepartmentFragment = new SelectorSearchFragment();
        selectorDepartmentFragment.setArguments(bundle);
        return selectorDepartmentFragment;
    }

    /**
     * All of these views are looked up in findAllView from view_selector_search.
     */
    private RecyclerView mRecyclerView;
    private TextView mSearchHintTextView;
    private ProgressBar mProgressBar;
    private SelectorSearchAdapter mAdapter;
    private ImageView mLeftImageView;
    private TextView mRightTextView;
    private ImageView mCleanSearchContentImageView;
    private SearchEditText mSearchEditText;
    private LinearLayout mSearchLinearLayout;

    @Override
    protected void initPresenter() {
        mSelectorPresenter = new SelectorSearchPresenter(this);
    }


    @Override
    protected void init() {
        // The adapter must exist before initUI attaches it, and findAllView inside initUI must run
        // before any view is touched.
        initParameter();
        initUI();
        initData();
        initEvent();
    }

    private void initParameter() {
        mAdapter = new SelectorSearchAdapter();
    }

    private void initUI() {
        findAllView();
        // The page starts blank: progress, hint, list and clear button are all hidden.
        showInitView();
        initTitleView();
        initRecyclerView();
        mRightTextView.setText(R.string.ok);
        // SelectorGroupMemberFragment shows the check-all control again in its onHiddenChanged.
        mMemberSelectorActivity.showCheckAll(false);
    }

    private void findAllView() {
        mRecyclerView = findView(R.id.mRecyclerView);
        mSearchHintTextView = findView(R.id.mSearchHintTextView);
        mProgressBar = findView(R.id.mProgressBar);
        mRightTextView = findView(R.id.mRightTextView);
        mCleanSearchContentImageView = findView(R.id.mCleanSearchContentImageView);
        mSearchEditText = findView(R.id.mSearchEditText);
        mLeftImageView = findView(R.id.mLeftImageView);
        mSearchLinearLayout = findView(R.id.mSearchLinearLayout);
    }

    private void initTitleView() {
        ((MemberSelectorActivity) getActivity()).showHeaderRelativeLayout(false);
    }

    private void initRecyclerView() {
        mRecyclerView = findView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SimbaApplication.mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Uses initRequest, not the init that the list pages call; searching happens later in
        // doSearchKey.
        mSelectorPresenter.initRequest(mRequestJson);
    }

    private void initEvent() {
        initSearchEditTextEvent();
        initRecyclerViewEvent();
        mLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back uses the activity's own back handling.
                mMemberSelectorActivity.onBackPressed();
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberSelectorActivity.onRightBtnClick();
            }
        });
        mCleanSearchContentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEditText.setText("");
            }
        });
    }

    private void initRecyclerViewEvent() {
        initRecyclerViewOnClickItemEvent();
    }


    private void initRecyclerViewOnClickItemEvent() {
        mAdapter.setListener(new SelectorSearchViewHolder.SelectorSearchViewHolderListener() {
            @Override
            public void onClickItem(SelectorMemberBean itemData, int position) {
                // Selection state lives in the activity, which is asked to toggle the tapped
                // result.
                mMemberSelectorActivity.changeItemState(itemData);
            }
        });
    }

    private void initSearchEditTextEvent() {
        mSearchEditText.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {
            @Override
            public void searchKey(String searchKey) {
                doSearchKey(searchKey);
            }

            @Override
            public void cancelSearch() {
            }

            @Override
            public void textChange(String changedText) {
                // The text is trimmed, so whitespace only, such as "  ", counts as empty and
                // returns to the blank state.
                if (changedText.trim().length() > 0) {//搜索框里有内容
                    showLoadingView();
                } else {
                    showInitView();
                }
            }
        });
    }

    private void doSearchKey(String searchKey) {
        // The presenter gets the key first, then the adapter is emptied so that results of an
        // earlier search are not shown with the new ones.
        mSelectorPresenter.searchKey(searchKey);
        mAdapter.cleanData();
    }

    /**
     * Loading state: progress and a gray loading hint are visible, the list is hidden, and the
     * clear button is shown.
     */
    private void showLoadingView() {
        mProgressBar.setVisibility(View.VISIBLE);
        mSearchHintTextView.setVisibility(View.VISIBLE);
        mSearchHintTextView.setText(getString(R.string.search_loading));
        mSearchHintTextView.setTextColor(SimbaApplication.mContext.getResources().getColor(R.color.text_gray));
        mRecyclerView.setVisibility(View.GONE);
        mCleanSearchContentImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Blank state: everything is hidden, including the clear button, which matches an empty search
     * box.
     */
    private void showInitView() {
        mProgressBar.setVisibility(View.GONE);
        mSearchHintTextView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mCleanSearchContentImageView.setVisibility(View.GONE);
    }

    /**
     * List state: the clear button's visibility is left as it is, which is visible after the
     * loading state.
     */
    private void showListView() {
        mProgressBar.setVisibility(View.GONE);
        mSearchHintTextView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty or failed state: the hint text must already be set by the caller, as loadFail does,
     * and this only recolors it to black.
     */
    private void showEmptySearchList() {
        mProgressBar.setVisibility(View.GONE);
        mSearchHintTextView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mCleanSearchContentImageView.setVisibility(View.VISIBLE);
        mSearchHintTextView.setTextColor(SimbaApplication.mContext.getResources().getColor(R.color.black));
    }


    @Override
    protected int provideViewLayoutId() {
        return R.layout.view_selector_search;
    }


    @Override
    public void onClickAllCheck(boolean currentIsCheck) {

    }

    @Override
    public void loadSuccess(List<SelectorMemberBean> list) {
        // Results are added to what the adapter holds; doSearchKey empties it before each new
        // search.
        mAdapter.addSearchList(list);
        showListView();
    }

    @Override
    public void loadFail(String requestFailReason) {
        // The failure reason becomes the hint text before the empty state makes the hint visible.
        mSearchHintTextView.setText(requestFailReason);
        showEmptySearchList();
    }

    @Override
    public void analysisRequestComplete(SelectorRequestBean requestBean) {

    }

    @Override
    public void changeListState(List<SelectorMemberBean> list) {

    }

    @Override
    public void changeSelectorMemberItem(SelectorMemberBean selectorMemberBean) {
        // Keeps result rows in step with selections changed elsewhere: presenter state first, then
        // redraw.
        mSelectorPresenter.changeSelectorMemberItem(selectorMemberBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeSelectedMemberList(List<SelectorMemberBean> list) {
        mSelectorPresenter.changeSelectedMemberList(list);
        mAdapter.notifyDataSetChanged();
    }
}
