/*
 * Base for the member-selector pages, hosted by MemberSelectorActivity. onAttach caches the host
 * activity when it is a MemberSelectorActivity, and onCreateView inflates the layout the subclass
 * names and reads the request JSON from the arguments. onViewCreated then calls initPresenter
 * before init, so a subclass's init can use mSelectorPresenter right away. After that, the
 * activity drives the page through reInitData, changeSelectorMemberItem, onClickAllCheck and
 * changeSelectedMemberList, and hide and show changes are reported back to the activity.
 */
package cn.calnotra.selectmember.view.imp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.presenter.SelectorPresenter;

import java.util.List;

public abstract class SelectorFragment<Presenter extends SelectorPresenter> extends Fragment {
    protected static final String PARAMETER_KEY_REQUEST_JSON = "parameter_key_request_json";
    private View mRootView;
    /**
     * Set only in onAttach and only when the host is a MemberSelectorActivity; otherwise it stays
     * null, and onHiddenChanged calls through it.
     */
    protected MemberSelectorActivity mMemberSelectorActivity;

    protected Presenter mSelectorPresenter;

    /**
     * Stays null when the arguments lack PARAMETER_KEY_REQUEST_JSON.
     */
    protected String mRequestJson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(provideViewLayoutId(),container,false);
        // Expects arguments to be set before the view is created, as the subclasses' newInstance
        // factories do.
        initFromParameter();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity instanceof MemberSelectorActivity) {
            mMemberSelectorActivity = (MemberSelectorActivity) activity;
        }
    }

    /**
     * Valid only after onCreateView has set mRootView; T is inferred from the assignment, so a
     * wrong type fails there with a ClassCastException.
     */
    protected <T extends View> T findView(int id) {
        View view = mRootView.findViewById(id);
        return (T) view;
    }

    private void initFromParameter() {
        Bundle bundle = getArguments();
        if (bundle.containsKey(PARAMETER_KEY_REQUEST_JSON))
            mRequestJson = bundle.getString(PARAMETER_KEY_REQUEST_JSON);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before init runs, because subclass init methods call
        // mSelectorPresenter immediately.
        initPresenter();
        init();
    }

    protected abstract int provideViewLayoutId();

    protected abstract void initPresenter();

    protected abstract void init();

    /**
     * Does nothing until initPresenter has run in onViewCreated.
     */
    public void reInitData(String currentRequestJson) {
        if (mSelectorPresenter != null) {
            mSelectorPresenter.init(currentRequestJson);
        }
    }


    public void removeSelectedMember(SelectorMemberBean selectorMemberBean) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes this page and its new hidden state to the activity on every show or hide.
        mMemberSelectorActivity.onHiddenChangedFragment(this, hidden);
    }

    public abstract void changeSelectorMemberItem(SelectorMemberBean selectorMemberBean);

    public abstract void onClickAllCheck(boolean currentIsCheck);

    public abstract void changeSelectedMemberList(List<SelectorMemberBean> list);
}
