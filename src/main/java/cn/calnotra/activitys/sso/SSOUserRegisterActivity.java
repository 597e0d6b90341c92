/*
 * Hosts a multi-step registration flow in one container view: switchNextFragment shows one of four
 * fragments chosen by a code from 1001 to 1004, and a posted SwitchFragmentEvent makes
 * switchSetPwdFragment swap in the SSO password-set fragment with its presenter. The third-party
 * user info comes from the launching Intent, gets the "wx_login" op type, and is handed to the
 * password-set fragment as an argument. The current fragment's class name and the user info are
 * saved with the instance state so the shown step can be picked again after recreation. The flow
 * ends in toLoginActivity, which returns an SSOLoginParam to the caller that launched it for a
 * result.
 */
package cn.calnotra.activitys.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.GetVerifyFragment;
import cn.calnotra.activitys.fragment.InputNumberFragment;
import cn.calnotra.activitys.fragment.PasswordSetFragment;
import cn.calnotra.activitys.fragment.VerifyHelpFragment;
import cn.calnotra.activitys.sso.mobileverify.SsoMobileVerifyFragment;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.activitys.sso.setpwd.SsoPwdSetFragment;
import cn.calnotra.activitys.sso.setpwd.SsoPwdSetPresenter;
import cn.calnotra.util.SharePrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSOUserRegisterActivity extends SimbaHeaderActivity{
    public final static String LOGIN_PARAM="SSOLoginParam";
    public final static String THIRD_LOGIN_USER_INFO = "thirdLoginUserInfo";
    private final static String STATE_FRAGMENT_SHOW =  "STATE_FRAGMENT_SHOW";
    private final static String STATE_THIRDLOGINUSERINFO = "STATE_THIRDLOGINUSERINFO";
    protected InputNumberFragment inputNumberFragment;
    protected GetVerifyFragment getVerifyFragment;
    protected PasswordSetFragment passwordSetFragment;
    protected VerifyHelpFragment verifyHelpFragment;
    protected SsoMobileVerifyFragment ssoMobileVerifyFragment;
    protected SsoPwdSetFragment ssoPwdSetFragment;
    private FragmentManager fragmentManager;
    private ThirdLoginUserInfo thirdLoginUserInfo;
    //记录当前显示的Fragment
    private Fragment currentFragment = new Fragment();
    /**
     * Launches the flow for a result; on success the caller gets RESULT_OK with an SSOLoginParam
     * stored under the key "SSOLoginParam", the same value as LOGIN_PARAM.
     */
    public static final void startActivity(Activity context,ThirdLoginUserInfo thirdLoginUserInfo ,int requestCode)
    {
        Intent intent=new Intent();
        intent.setClass(context, SSOUserRegisterActivity.class);
        intent.putExtra(THIRD_LOGIN_USER_INFO, thirdLoginUserInfo);
        context.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        thirdLoginUserInfo = getIntent().getParcelableExtra(THIRD_LOGIN_USER_INFO);
        // The extra may be absent, in which case the info stays null and no op type is set.
        if(thirdLoginUserInfo!=null) {
            thirdLoginUserInfo.setOpType("wx_login");
        }
        isAutoLink = false;
        initComponent();
        initEvent();
        initComponentValue();
        mLeftLayout.setVisibility(View.INVISIBLE);
        // A fresh start shows step 1001. After recreation the saved class name chooses the step:
        // InputNumberFragment gives 1001, GetVerifyFragment gives 1002, and any other name,
        // including SsoPwdSetFragment or VerifyHelpFragment, gives 1003.
        if(savedInstanceState==null) {
            switchNextFragment(1001);
        }else {
            String fragmentName = savedInstanceState.getString(STATE_FRAGMENT_SHOW);
            // The saved info replaces the copy just read from the Intent.
            thirdLoginUserInfo = savedInstanceState.getParcelable(STATE_THIRDLOGINUSERINFO);
            if(TextUtils.isEmpty(fragmentName)){
                switchNextFragment(1001);
            }else{
                if(fragmentName.equals(InputNumberFragment.class.getName())){
                    switchNextFragment(1001);
                }else if(fragmentName.equals(GetVerifyFragment.class.getName())){
                    switchNextFragment(1002);
                }else{
                    switchNextFragment(1003);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setSystemBar();
    }

    @Override
    protected void setIsAutoLogin() {
       SharePrefs.setAutoLogin(this, false);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // When saved state exists, Android calls this after onCreate, so the class-name-to-step
        // mapping from onCreate runs a second time on the same bundle.
        super.onRestoreInstanceState(savedInstanceState);
        String fragmentName = savedInstanceState.getString(STATE_FRAGMENT_SHOW);
        thirdLoginUserInfo = savedInstanceState.getParcelable(STATE_THIRDLOGINUSERINFO);
        if(TextUtils.isEmpty(fragmentName)){
            switchNextFragment(1001);
        }else{
            if(fragmentName.equals(InputNumberFragment.class.getName())){
                switchNextFragment(1001);
            }else if(fragmentName.equals(GetVerifyFragment.class.getName())){
                switchNextFragment(1002);
            }else{
                switchNextFragment(1003);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records the class name of the fragment last chosen by switchNextFragment or
        // switchSetPwdFragment; onCreate and onRestoreInstanceState read this name back.
        outState.putString(STATE_FRAGMENT_SHOW, currentFragment.getClass().getName());
        outState.putParcelable(STATE_THIRDLOGINUSERINFO, thirdLoginUserInfo);
        super.onSaveInstanceState(outState);
    }
    @Override
    public int getTinStatusBarResid() {
        return R.color.status_bar_gray;
    }


    @Override
    protected void initComponent() {
        super.initComponent();
        setTitle(getString(R.string.user_login));
    }

    /**
     * Always creates a new SsoPwdSetFragment, unlike switchNextFragment, and passes
     * thirdLoginUserInfo to it in its arguments. commitAllowingStateLoss lets the switch be
     * committed even after the state has been saved. The presenter is built afterwards with the
     * same fragment and user info and is not kept in a field here.
     */
    protected void switchSetPwdFragment() {
        FragmentTransaction t=getSupportFragmentManager().beginTransaction();
        ssoPwdSetFragment=new SsoPwdSetFragment();
        t.replace(R.id.container, ssoPwdSetFragment);
        Bundle bundle = new Bundle();
        bundle.putParcelable(SSOUserRegisterActivity.THIRD_LOGIN_USER_INFO, thirdLoginUserInfo);
        ssoPwdSetFragment.setArguments(bundle);
        t.replace(R.id.container, ssoPwdSetFragment);
        t.commitAllowingStateLoss();
        currentFragment = ssoPwdSetFragment;
        new SsoPwdSetPresenter(ssoPwdSetFragment,thirdLoginUserInfo);
    }
    /**
     * Wraps the number and password in an SSOLoginParam with isMd5 set to true, places it in the
     * result Intent with RESULT_OK, and finishes.
     */
    public void toLoginActivity(String loginUserNbr ,String loginUserPwd) {
        Bundle bundle = new Bundle();
        SSOLoginParam ssoLoginParam = new SSOLoginParam(loginUserNbr,loginUserPwd,true);
        bundle.putParcelable("SSOLoginParam", ssoLoginParam);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(RESULT_OK, intent);
        getActivity().finish();
    }
    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so by Android's default the caller receives
        // RESULT_CANCELED.
        finish();

    }
    public ThirdLoginUserInfo getThirdLoginUserInfo() {
        return thirdLoginUserInfo;
    }

    /**
     * Delivered on the main thread. The event has no data, so any posted SwitchFragmentEvent leads
     * to the password-set step.
     */
    @Subscribe( threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchFragmentEvent event){
        switchSetPwdFragment();
    }

    /**
     * Each fragment is created once and then reused. replace is skipped when that fragment is
     * already added, so asking for the step already on screen only updates currentFragment. For
     * example, 1002 twice in a row creates and shows GetVerifyFragment the first time, and the
     * second time commits an empty transaction. A code outside 1001–1004 also commits an empty
     * transaction and leaves currentFragment as it was.
     */
    public void switchNextFragment(int current) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction t = fragmentManager.beginTransaction();


        switch (current) {
            case 1001:
                if (inputNumberFragment == null) {
                    inputNumberFragment = new InputNumberFragment();
                }
                if (!inputNumberFragment.isAdded()) {
                    t.replace(R.id.container, inputNumberFragment);
                }
                currentFragment = inputNumberFragment;
                break;
            case 1002:
                if (getVerifyFragment == null) {
                    getVerifyFragment = new GetVerifyFragment();
                }
                if (!getVerifyFragment.isAdded()) {
                    t.replace(R.id.container, getVerifyFragment);
                }
                currentFragment = getVerifyFragment;
                break;
            case 1003:
                if (passwordSetFragment == null) {
                    passwordSetFragment = new PasswordSetFragment();
                }
                if (!passwordSetFragment.isAdded()) {
                    t.replace(R.id.container, passwordSetFragment);
                }
                currentFragment = passwordSetFragment;
                break;

            case 1004:
                if (verifyHelpFragment == null) {
                    verifyHelpFragment = new VerifyHelpFragment();
                }
                if (!verifyHelpFragment.isAdded()) {
                    t.replace(R.id.container, verifyHelpFragment);
                }
                currentFragment = verifyHelpFragment;
                break;

        }
        t.commitAllowingStateLoss();
    }

    /**
     * A marker event with no fields; only its type matters to onEventMainThread.
     */
    public static class SwitchFragmentEvent{
    }
}
