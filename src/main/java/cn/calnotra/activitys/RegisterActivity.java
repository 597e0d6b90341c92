/*
 * Runs new-account registration. The first step is an InputNumberFragment in the container. When a
 * sticky RegisterEvent with code 200 arrives, that fragment is replaced by a success page, and a
 * "完成" header button appears. Finishing through that button or the back key returns RESULT_OK with
 * the registered mobile number as "loginAccount" once registration succeeded, otherwise
 * RESULT_CANCELED. A static ThirdLoginUserInfo is reset on every creation for shared use during
 * the flow.
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.AuthenticationSucceeFragment;
import cn.calnotra.activitys.fragment.InputNumberFragment;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.util.SharePrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新用户注册
 */
public class RegisterActivity extends SimbaHeaderActivity {

    /**
     * This is static, so it is shared by anything that reads RegisterActivity.loginUserInfo;
     * initComponent replaces it with a fresh object on each creation.
     */
    public static ThirdLoginUserInfo loginUserInfo;

    private FragmentManager fragmentManager;
    protected InputNumberFragment inputNumberFragment;

    String mobile;//获取到注册的帐号
    boolean regist = false;//注册帐号的标志位，只有注册成功的才能设置finish返回值为-1.


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);

        initComponent();

        initEvent();

        initComponentValue();

        setNoSwipBackEnabled();

        isAutoLink = false;

        // A null bundle means a fresh start, so the first step is placed. On recreation the
        // fragment manager restores the container's fragment itself, and only the reference is
        // recovered.
        if (savedInstanceState == null) {

            fragmentManager = getSupportFragmentManager();
            FragmentTransaction t = fragmentManager.beginTransaction();
            inputNumberFragment = new InputNumberFragment();
            t.replace(R.id.container, inputNumberFragment);
            t.commitAllowingStateLoss();

        } else {
            fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentById(R.id.container) instanceof InputNumberFragment) {
                inputNumberFragment = (InputNumberFragment) fragmentManager.findFragmentById(R.id.container);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // After a restore, a new InputNumberFragment is placed only when no fragment was restored.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            inputNumberFragment = new InputNumberFragment();
            t.replace(R.id.container, inputNumberFragment);
            t.commitAllowingStateLoss();
        }

    }

    @Override
    protected void initComponent() {
        super.initComponent();

        setTitle(getString(R.string.register_account));
        loginUserInfo = new ThirdLoginUserInfo();
    }

    @Override
    protected void setIsAutoLogin() {
        // Whenever the base class runs this hook, the auto-login preference is stored as false.
        SharePrefs.setAutoLogin(this, false);
    }

    /**
     * With sticky delivery, an event posted before this subscriber is registered is still
     * delivered, on the main thread. Only code 200 is acted on; any other code, or a null event,
     * leaves the screen unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterEvent event) {
        // For example, RegisterEvent(200, "13800000000") stores that number, sets regist, and
        // shows "您的登录帐号:13800000000" on the success page.
        if (event != null && event.code == 200) {
            mobile = event.mobile;
            regist = true;
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            AuthenticationSucceeFragment authenticationSucceeFragment = new AuthenticationSucceeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", "注册帐号成功");
            bundle.putString("param2", "您的登录帐号:" + event.mobile);
            bundle.putString("param3", "本帐号具有最高的管理权限，请妥善保管");
            authenticationSucceeFragment.setArguments(bundle);
            t.replace(R.id.container, authenticationSucceeFragment);
            t.commitAllowingStateLoss();
            // The left (back) header button is hidden and the right one relabelled "完成", so
            // leaving the success page goes through onRightBtnClick.
            mLeftLayout.setVisibility(View.INVISIBLE);
            mRightLayout.setVisibility(View.VISIBLE);
            mRightBtn.setText("完成");
            mRightBtn.setVisibility(View.VISIBLE);
            mRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightBtnClick();
                }
            });
        }
    }

    @Override
    protected void onRightBtnClick() {
        // The account is returned only after a successful registration event has set regist;
        // otherwise the caller receives RESULT_CANCELED with no data.
        if (regist) {
            Intent intent = new Intent();
            intent.putExtra("loginAccount", mobile);
            setResult(RESULT_OK, intent);
            finish();
        }
        else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Back first unwinds any fragment back-stack entries and only finishes the activity, with
        // the same result rule as onRightBtnClick, once the stack is empty.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            if (regist) {
                Intent intent = new Intent();
                intent.putExtra("loginAccount", mobile);
                setResult(RESULT_OK, intent);
            }
            else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * This event carries the registration outcome: a status code, where 200 means success, and the
     * registered mobile number.
     */
    public static class RegisterEvent {
        public RegisterEvent(int code, String mobile) {
            this.code = code;
            this.mobile = mobile;
        }

        public int code;
        public String mobile;
    }
}
