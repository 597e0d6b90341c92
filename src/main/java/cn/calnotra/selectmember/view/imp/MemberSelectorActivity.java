/*
 * Hosts a stack of selector fragments on one screen and returns the chosen members to the caller
 * as JSON. The launching intent carries a selector type and a JSON request string. The presenter
 * maps the type to a fragment tag, and showFragment either adds a new fragment to the back stack
 * or reuses a cached one while hiding the rest. Fragments call back into changeItemState,
 * changeListState, openNextFragment and analysisRequestComplete, and the activity pushes each
 * selection change to every SelectorFragment it holds. The right header button submits through the
 * presenter, whose success callback sets the result and finishes.
 */
package cn.calnotra.selectmember.view.imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.bean.response.SelectorResult;
import cn.calnotra.selectmember.presenter.MemberSelectorPresenter;
import cn.calnotra.selectmember.type.SelectorType;
import cn.calnotra.selectmember.view.IMemberSelectorView;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.google.gson.Gson;

import java.util.List;

public class MemberSelectorActivity extends SimbaHeaderActivity implements IMemberSelectorView
{

    /**
     * startThisActivityForResult writes these keys and initTopFragment reads them, so the two must
     * stay equal.
     */
    private static final String PARAMETER_KEY_TYPE = "parameter_key_type";
    private static final String PARAMETER_KEY_JSON_DATA_STR = "parameter_key_json_data_str";

    /*****************
     * Resource
     **********************************/
    @BindView(R.id.header) RelativeLayout mHeaderRelativeLayout;

    @BindView(R.id.header_cancel_btn) Button mHeaderLeftBtn;
    @BindView(R.id.header_btn_left) ImageView mBackImageView;

    @BindView(R.id.mBottomSelectCountLinearLayout) LinearLayout mBottomSelectCountLinearLayout;

    @BindView(R.id.mSelectCountTextView) TextView mSelectCountTextView;

    @BindView(R.id.mSelectAllImageView) ImageView mSelectAllImageView;
    @BindView(R.id.mSelectAllLinearLayout) LinearLayout mSelectAllLinearLayout;

    /*****************
     * Presenter
     **********************************/
    private MemberSelectorPresenter mPresenter;
    /**
     * Shown when a submit starts and dismissed in both the submit success and failure callbacks.
     */
    private LoadingProgressDialogBuilder mLoadingProgressDialogBuilder;

    /*****************
     * Parameter
     **********************************/
    private SelectorFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_selector);

        // Must run before initUI, because it fills the @BindView fields that initUI and the click
        // handlers use.
        ButterKnife.bind(this);
        // Runs before initUI because initTopFragment asks mPresenter for the fragment tag.
        initParameter();
        initUI();
        initEvent();
    }

    private void initParameter()
    {
        mPresenter = new MemberSelectorPresenter(this, this);
        mLoadingProgressDialogBuilder = new LoadingProgressDialogBuilder(this);
        // Dismissed right after creation so the dialog starts hidden until a submit.
        mLoadingProgressDialogBuilder.dismiss();
    }

    private void initUI()
    {
        initComponent();

        initFirstFragment();

        mHeaderLeftBtn.setText(R.string.cancel);
        // mRightBtn, mTitleText and mBackText are not declared here, so they come from
        // SimbaHeaderActivity.
        mRightBtn.setText(R.string.ok);
        mTitleText.setText(R.string.selector_member);

        initTopFragment();
    }

    /**
     * Sets the root-screen header: cancel button visible, back arrow hidden. showNextFragment
     * reverses this, and onBackPressed decides between popping and closing by the back arrow's
     * visibility.
     */
    public void initFirstFragment()
    {
        mBackImageView.setVisibility(View.GONE);
        mBackText.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.VISIBLE);
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        mBottomSelectCountLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override protected void initEvent()
    {
        super.initEvent();
    }

    private void initTopFragment()
    {
        Bundle bundle = getIntent().getExtras();
        String jsonDtaStr = null;
        // When the type extra is absent, the first page is the area selector. When the JSON extra
        // is absent, the fragment receives null.
        int type = SelectorType.AREA_TYPE;
        if (bundle.containsKey(PARAMETER_KEY_JSON_DATA_STR))
        {
            jsonDtaStr = bundle.getString(PARAMETER_KEY_JSON_DATA_STR);
        }

        if (bundle.containsKey(PARAMETER_KEY_TYPE))
        {
            type = bundle.getInt(PARAMETER_KEY_TYPE);
        }

        String TAG = mPresenter.getFragmentTAGBySelectorType(type);
        showFragment(TAG, jsonDtaStr);
    }

    /**
     * Launch entry point. The caller gets the result in onActivityResult as SelectorResult JSON
     * under the key "parameter_key_activity_result_data".
     */
    public static void startThisActivityForResult(Activity context, int requestCode, String jsonDtaStr,
            int type)
    {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMETER_KEY_JSON_DATA_STR, jsonDtaStr);
        bundle.putInt(PARAMETER_KEY_TYPE, type);
        Intent intent = new Intent(context, MemberSelectorActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override protected void onLeftBtnClick()
    {
        onBackPressed();
    }

    @Override
    public void onRightBtnClick()
    {
        // The dialog stays up until the presenter reports success or failure.
        mPresenter.submitSelectedList();
        mLoadingProgressDialogBuilder.show();
    }

    @OnClick({ R.id.mSelectAllImageView, R.id.mSelectAllLinearLayout })
    void onClickSelectAllLinearLayout()
    {
        // Passes the current state of the select-all checkbox, and the fragment decides what to
        // toggle. mCurrentFragment is set by showFragment and onHiddenChangedFragment.
        mCurrentFragment.onClickAllCheck(isChecked());

    }

    @OnClick(R.id.header_btn_left)
    void onClickHeaderLeftBtn()
    {
        onBackPressed();
    }

    /**
     * Reads the tag that changeSelectAllImageView stores. A missing or non-Integer tag counts as
     * unchecked.
     */
    private boolean isChecked()
    {
        Object tag = mSelectAllImageView.getTag();
        int resId = 0;
        if (tag != null)
        {
            if (tag instanceof Integer)
            {
                resId = (Integer) tag;
            }
        }
        return resId == R.drawable.checkbox_blue;
    }

    /**
     * Sets the image and the tag together, so isChecked always matches what is drawn.
     */
    public void changeSelectAllImageView(boolean isCheck)
    {
        if (isCheck)
        {
            mSelectAllImageView.setImageResource(R.drawable.checkbox_blue);
            mSelectAllImageView.setTag(R.drawable.checkbox_blue);
        }
        else
        {
            mSelectAllImageView.setImageResource(R.drawable.checkbox);
            mSelectAllImageView.setTag(R.drawable.checkbox);
        }
    }

    @OnClick(R.id.mSelectCountTextView)
    void onClickSelectCountTextView()
    {
        // Opens the selected-member list, passing the presenter's whole request (including its
        // selection lists) as JSON.
        String TAG = mPresenter.getFragmentTAGBySelectorType(SelectorType.SELECTED_LIST_TYPE);
        String jsonDtaStr = getRequestJsonStr();

        showNextFragment(TAG, jsonDtaStr);
    }

    /**
     * Returns null if Gson throws, and the fragment is then opened with a null request.
     */
    private String getRequestJsonStr()
    {
        String jsonDtaStr = null;
        try
        {
            Gson gson = new Gson();
            jsonDtaStr = gson.toJson(mPresenter.getRequestBean());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return jsonDtaStr;
    }

    @Override
    public void doHint(String message)
    {
        ToastUtils.display(this, message);
    }

    /*****************************___________IMemberSelectorView_________ *****************************/
    @Override
    public void changeSelectedCount(int selectSize, int maxSize)
    {
        // For example, 3 selected out of 50 formats the string with "3" and "50". The count is
        // disabled at zero, so the selected list cannot be opened while empty.
        mSelectCountTextView.setText(getString(R.string.selector_count_info, selectSize + "", maxSize + ""));

        if (selectSize > 0)
        {
            mSelectCountTextView.setEnabled(true);
        }
        else
        {
            mSelectCountTextView.setEnabled(false);
        }

    }

    public void changeItemState(SelectorMemberBean bean)
    {
        // The presenter records the change before the fragments are told. The fragments receive
        // the value returned by clone, not the bean held by the caller.
        mPresenter.changeItemState(bean);
        SelectorMemberBean childsBean = bean.clone();
        changeAllFragmentSelectedList(childsBean);
    }

    public void changeListState(List<SelectorMemberBean> list)
    {
        // The presenter applies the select-all state to the list. Every fragment then gets the
        // presenter's full selected list, not just the changed items.
        mPresenter.changeListState(list, isChecked());
        changeAllFragmentSelectedList(mPresenter.getRequestBean().getSelectedMemberBeanList());
    }

    public void analysisRequestComplete(SelectorRequestBean requestBean)
    {
        // The presenter keeps the parsed request. The title replaces the default only when it is
        // non-empty.
        mPresenter.analysisRequestComplete(requestBean);
        setTitleValue(requestBean.getTitle());
    }

    private void setTitleValue(String title)
    {
        if (!TextUtil.isEmpty(title))
        {
            mTitleText.setText(title);
        }
    }

    public void openNextFragment(SelectorRequestBean requestBean)
    {
        // Copies the required, no-select and selected lists from the current request into the new
        // one before it is serialised, so the next page starts with the same selection. Both
        // helpers accept null, but a fragment is opened only for a non-null request.
        addRequestBeanSelectList(requestBean);
        String jsonStr = selectorRequestBeanToJsonStr(requestBean);
        if (requestBean != null)
        {
            String tag = mPresenter.getFragmentTAGBySelectorType(requestBean.getType());
            showNextFragment(tag, jsonStr);
        }

    }

    private void addRequestBeanSelectList(SelectorRequestBean requestBean)
    {
        SelectorRequestBean oldRequestBean = mPresenter.getRequestBean();
        if (requestBean != null)
        {
            requestBean.setRequiredMemberBeanList(oldRequestBean.getRequiredMemberBeanList());
            requestBean.setNoSelectMemberBeanList(oldRequestBean.getNoSelectMemberBeanList());
            requestBean.setSelectedMemberBeanList(oldRequestBean.getSelectedMemberBeanList());
        }
    }

    private String selectorRequestBeanToJsonStr(SelectorRequestBean requestBean)
    {
        String jsonStr = null;
        try
        {
            Gson gson = new Gson();
            jsonStr = gson.toJson(requestBean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return jsonStr;
    }

    /**
     * Swaps the cancel button for the back arrow, which makes onBackPressed pop this fragment
     * instead of closing the activity.
     */
    private void showNextFragment(String TAG, String jsonDtaStr)
    {
        showFragment(TAG, jsonDtaStr);
        mBackImageView.setVisibility(View.VISIBLE);
        mHeaderLeftBtn.setVisibility(View.GONE);
    }

    private void showFragment(String tag, String jsonDtaStr)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Besides the lookup, this queues hide() in ft for every fragment other than the match.
        SelectorFragment fragment = getFragmentByCache(tag, ft);
        if (fragment == null)
        {
            fragment = createFragment(tag, jsonDtaStr);
            ft.add(R.id.mContentLinearLayout, fragment, tag);
            // Because this entry includes the hide() calls queued above, popBackStack reverses
            // them: it removes the new fragment and shows the ones hidden here again.
            ft.addToBackStack(tag);
        }
        else
        {
            fragment.reInitData(jsonDtaStr);
            ft.show(fragment);
        }

        ft.commitAllowingStateLoss();
        // Recorded so that later select-all clicks reach the visible fragment.
        mCurrentFragment = fragment;

    }

    /**
     * Maps each known tag to its fragment factory, passing the JSON request through. A tag that
     * matches none of them returns null.
     */
    private SelectorFragment createFragment(String tag, String jsonDtaStr)
    {
        SelectorFragment fragment = null;
        if (SelectorAreaFragment.TAG.equals(tag))
        {
            fragment = SelectorAreaFragment.newInstance(jsonDtaStr);
        }
        else if (SelectorDepartmentMemberFragment.TAG.equals(tag))
        {

            fragment = SelectorDepartmentMemberFragment.newInstance(jsonDtaStr);
        }
        else if (SelectorGroupMemberFragment.TAG.equals(tag))
        {
            fragment = SelectorGroupMemberFragment.newInstance(jsonDtaStr);
        }
        else if (SelectorSearchFragment.TAG.equals(tag))
        {
            fragment = SelectorSearchFragment.newInstance(jsonDtaStr);
        }
        else if (SelectedMemberFragment.TAG.equals(tag))
        {
            fragment = SelectedMemberFragment.newInstance(jsonDtaStr);
        }
        else if (SelectorFriendListFragment.TAG.equals(tag))
        {
            fragment = SelectorFriendListFragment.newInstance(jsonDtaStr);
        }

        return fragment;
    }

    // Returns the cached fragment with the given tag, hiding the other fragments
    private SelectorFragment getFragmentByCache(String tag, FragmentTransaction ft)
    {
        SelectorFragment fragment = null;
        List<Fragment> list = getSupportFragmentManager().getFragments();

        if (list == null || list.size() == 0)
        {
            return fragment;
        }

        if (TextUtil.isEmpty(tag))
        {
            return fragment;
        }

        // Every fragment other than the match is hidden. With no fragments or an empty tag, it
        // returns null and hides nothing.
        for (Fragment f : list)
        {
            if (f == null)
            {
                continue;
            }
            // Only the first SelectorFragment with a matching tag is kept. A later fragment with
            // the same tag, or a non-SelectorFragment with that tag, is hidden like any other.
            if (fragment == null && tag.equals(f.getTag()) && f instanceof SelectorFragment)
            {
                fragment = (SelectorFragment) f;
                continue;
            }

            ft.hide(f);

        }
        return fragment;
    }

    public void showCheckAll(boolean isShow)
    {
        if (isShow)
        {
            mSelectAllLinearLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mSelectAllLinearLayout.setVisibility(View.GONE);
        }
    }

    public void showHeaderRelativeLayout(boolean isShow)
    {
        if (isShow)
        {
            mHeaderRelativeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mHeaderRelativeLayout.setVisibility(View.GONE);
        }
    }

    public void showBottomSelectCountLinearLayout(boolean isShow)
    {
        if (isShow)
        {
            mBottomSelectCountLinearLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mBottomSelectCountLinearLayout.setVisibility(View.GONE);
        }
    }

    private void callbackSelectedResult(SelectorResult result)
    {
        Gson gson = new Gson();
        // The JSON is added to the launching intent, so the caller also gets back the original
        // type and request extras alongside the result.
        String jsonDtaStr = gson.toJson(result);

        Bundle bundle = new Bundle();
        bundle.putString("parameter_key_activity_result_data", jsonDtaStr);
        Intent intent = getIntent().putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override public void onBackPressed()
    {
        // A visible back arrow means a nested fragment is showing, so back pops one level.
        // Otherwise the activity closes normally.
        if (mBackImageView.getVisibility() == View.VISIBLE)
        {
            getSupportFragmentManager().popBackStack();
        }
        else
        {
            super.onBackPressed();
        }

    }

    /**
     * Broadcasts one changed item to every SelectorFragment. The list overload below sends the
     * whole selected list instead. Both return early when the manager has no fragments.
     */
    private void changeAllFragmentSelectedList(SelectorMemberBean bean)
    {

        List<Fragment> list = getSupportFragmentManager().getFragments();

        if (list == null || list.size() == 0)
        {
            return;
        }

        for (Fragment f : list)
        {
            if (f instanceof SelectorFragment)
            {
                ((SelectorFragment) f).changeSelectorMemberItem(bean);
            }

        }
    }

    private void changeAllFragmentSelectedList(List<SelectorMemberBean> selectedMemberList)
    {
        List<Fragment> list = getSupportFragmentManager().getFragments();

        if (list == null || list.size() == 0)
        {
            return;
        }

        for (Fragment f : list)
        {
            if (f instanceof SelectorFragment)
            {
                ((SelectorFragment) f).changeSelectedMemberList(selectedMemberList);
            }

        }
    }

    /**
     * A fragment that becomes visible becomes the target of select-all clicks. Hiding a fragment
     * leaves mCurrentFragment unchanged.
     */
    public void onHiddenChangedFragment(SelectorFragment fragment, boolean hidden)
    {
        if (hidden == true)
        {

        }
        else
        {
            mCurrentFragment = fragment;
        }
    }

    /*****************************________________ IMemberSelectorView ________________*****************************/
    @Override
    public void submitSelectedListSuccess(SelectorResult result)
    {
        // The dialog is dismissed after finish() has been called.
        callbackSelectedResult(result);
        mLoadingProgressDialogBuilder.dismiss();
    }

    @Override
    public void submitSelectedListFail()
    {
        mLoadingProgressDialogBuilder.dismiss();
    }

    @Override
    public void doFinish()
    {
        // Goes through onBackPressed, so while a nested fragment shows, this pops one level rather
        // than closing the activity.
        onBackPressed();
    }
}
