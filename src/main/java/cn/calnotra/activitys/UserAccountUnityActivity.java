/*
 * Runs a multi-step account entry flow by swapping four fragments (number input, verification
 * code, password setting, verification help) in one container, pushing each swap onto the back
 * stack. A ThirdLoginUserInfo built from the launching intent is held here and saved with the
 * class name of the shown fragment, so both survive recreation. Back presses pop one step, asking
 * for confirmation around the verification step, and close the activity on the first step. A
 * successful ImSdkLoginEvent also closes it.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.GetVerifyFragment;
import cn.calnotra.activitys.fragment.InputNumberFragment;
import cn.calnotra.activitys.fragment.PasswordSetFragment;
import cn.calnotra.activitys.fragment.VerifyHelpFragment;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户账号登陆入口管理
 */

public class UserAccountUnityActivity extends SimbaHeaderActivity {
    /**
     * Step codes accepted by choseCurrentFragment; onCreate maps a restored fragment class name
     * back to one of them.
     */
    public static final int INPUTNUMBERFRAGMENT = 1001;//输入号码
    public static final int GETVERIFYFRAGMENT = 1002;//获取验证码
    public static final int PASSWORDSETFRAGMENT = 1003;//设置密码
    public static final int VERIFYHELPFRAGMENT = 1004;//设置验证码帮助

    private FragmentManager fragmentManager;

    protected InputNumberFragment inputNumberFragment;
    protected GetVerifyFragment getVerifyFragment;
    protected VerifyHelpFragment verifyHelpFragment;
    protected PasswordSetFragment passwordSetFragment;

    /**
     * Starts as a plain Fragment placeholder; onCreate always calls choseCurrentFragment, which
     * replaces it before any state can be saved.
     */
    private Fragment currentFragment = new Fragment();

    private String mobile;

    private static String STATE_FRAGMENT_SHOW = "STATE_FRAGMENT_SHOW";
    private static String STATE_THIRDLOGINUSERINFO = "STATE_THIRDLOGINUSERINFO";

    private ThirdLoginUserInfo thirdLoginUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        // initComponent runs before the restore branch below, so on recreation the intent-built
        // thirdLoginUserInfo is replaced by the saved copy.
        initComponent();
        initEvent();
        isAutoLink = false;
        if (savedInstanceState == null) {
            choseCurrentFragment(INPUTNUMBERFRAGMENT);
        } else {
            String fragmentName = savedInstanceState.getString(STATE_FRAGMENT_SHOW);
            thirdLoginUserInfo = savedInstanceState.getParcelable(STATE_THIRDLOGINUSERINFO);
            if (TextUtils.isEmpty(fragmentName)) {
                choseCurrentFragment(INPUTNUMBERFRAGMENT);
            } else if (fragmentName.equals(InputNumberFragment.class.getName())) {
                choseCurrentFragment(INPUTNUMBERFRAGMENT);
            } else if (fragmentName.equals(GetVerifyFragment.class.getName())) {
                choseCurrentFragment(GETVERIFYFRAGMENT);
            } else if (fragmentName.equals(VerifyHelpFragment.class.getName())) {
                choseCurrentFragment(VERIFYHELPFRAGMENT);
            } else {
                choseCurrentFragment(PASSWORDSETFRAGMENT);
            }
        }
    }

    @Override
    protected void setIsAutoLogin() {
        SharePrefs.setAutoLogin(this, false);
    }

    /**
     * 当进程被回收的时候回调
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Read again here as well as in onCreate; this runs after onStart, so the saved copy is
        // what stays in the field.
        thirdLoginUserInfo = savedInstanceState.getParcelable(STATE_THIRDLOGINUSERINFO);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The class name, not a step code, is saved because that is what the restore branch in
        // onCreate compares against.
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

        // The number goes into the login info only when RegexUtils accepts it as a mobile number;
        // otherwise the info holds only the "user_opType" value.
        mobile = getIntent().getStringExtra("phone_number");
        thirdLoginUserInfo = new ThirdLoginUserInfo();
        thirdLoginUserInfo.setOpType(getIntent().getStringExtra("user_opType"));
        if (RegexUtils.isMobileNum(mobile)) {
            thirdLoginUserInfo.setMobile(mobile);
        }
    }

    public void choseCurrentFragment(int current) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction t = fragmentManager.beginTransaction();
        switch (current) {
            case INPUTNUMBERFRAGMENT:
                // Each step fragment is created once and reused; replace is skipped when it is
                // already attached, so choosing the shown step again leaves the screen as it is.
                if (inputNumberFragment == null) {
                    inputNumberFragment = new InputNumberFragment();
                }
                if (!inputNumberFragment.isAdded()) {
                    t.replace(R.id.container, inputNumberFragment);
                }
                currentFragment = inputNumberFragment;
                break;
            case GETVERIFYFRAGMENT:
                if (getVerifyFragment == null) {
                    getVerifyFragment = new GetVerifyFragment();
                }
                if (!getVerifyFragment.isAdded()) {
                    t.replace(R.id.container, getVerifyFragment);
                }
                currentFragment = getVerifyFragment;
                break;
            case PASSWORDSETFRAGMENT:
                if (passwordSetFragment == null) {
                    passwordSetFragment = new PasswordSetFragment();
                }
                if (!passwordSetFragment.isAdded()) {
                    t.replace(R.id.container, passwordSetFragment);
                }
                currentFragment = passwordSetFragment;
                break;
            case VERIFYHELPFRAGMENT:
                if (verifyHelpFragment == null) {
                    verifyHelpFragment = new VerifyHelpFragment();
                }
                if (!verifyHelpFragment.isAdded()) {
                    t.replace(R.id.container, verifyHelpFragment);
                }
                currentFragment = verifyHelpFragment;
                break;
        }
        // Every call pushes one back stack entry, even when no replace was added; e.g. number
        // input then verification gives a count of 2.
        t.addToBackStack(null);
        t.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means only the first step is stacked, so back hides the keyboard and closes
        // the activity.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            // Confirmation is asked while the verification step is current, or whenever exactly
            // two entries are stacked and a verification fragment exists.
            if ((getVerifyFragment != null) && (currentFragment == getVerifyFragment || fragmentManager.getBackStackEntryCount() == 2)) {
                TextDialogBuilder textDialogBuilder = new TextDialogBuilder
                        (getActivity());
                textDialogBuilder.withMessageText("验证码发送可能会有一定的延迟，确定要返回吗？");
                textDialogBuilder.withMessageTextGravity(Gravity.CENTER);
                textDialogBuilder.withButton1Text("取消");
                textDialogBuilder.withButton2Text("确定");

                textDialogBuilder.setButton1Click(view -> textDialogBuilder.dismiss());
                textDialogBuilder.setButton2Click(view -> {
                    fragmentManager.popBackStack();
                    // Dropping the reference makes the next visit to the verification step build a
                    // new fragment.
                    getVerifyFragment = null;
                    textDialogBuilder.dismiss();
                });

                textDialogBuilder.show();
            } else {
                fragmentManager.popBackStack();
            }
        } else {
            KeyBoardUtil.hintKbTwo(getActivity());
            finish();
        }
    }

    public ThirdLoginUserInfo getThirdLoginUserInfo() {
        return thirdLoginUserInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSdkLoginEvent loginEvent) {
        if (loginEvent != null) {
            // Code 200 ends the flow; any other code shows the event's result text, or a default
            // failure message when it is null.
            if (loginEvent.code == 200) {
                finish();
            } else {
                ToastUtils.display(this,
                        loginEvent.result != null ? loginEvent.result : "登录失败");
            }
        }
    }

}
