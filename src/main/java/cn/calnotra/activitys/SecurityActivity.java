/*
 * Shows the account security menu. Tapping the bind-phone row first asks for the current password
 * in a dialog, and tapping the modify-password row opens ModifyPasswordActivity directly. A
 * password of at least six characters is sent through ValidatePwdForAccountBinding while a loading
 * dialog is shown. On result code 200, the returned commit key is passed to the
 * mobile-authentication screen; otherwise a toast shows the server message or a generic failure.
 * The request's subscription is released in onDestroy.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.dialog.custom.ValidatePwdDialogBuilder;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.ToastUtils;

import pro.simba.domain.interactor.user.ValidatePwdForAccountBinding;
import pro.simba.imsdk.handler.result.ValidatePwdResult;

import rx.Subscriber;

/**
 * Description: 账户安全
 */
public class SecurityActivity extends SimbaHeaderActivity implements View.OnClickListener
{
    protected RecyclerView mDevices;
    /**
     * This holds the loading dialog currently shown; showDialog replaces it and dismissDialog
     * closes it.
     */
    protected LoadingProgressDialogBuilder dialogBuilder;

    //绑定手机
    protected LinearLayout mPhoneLayout;
    //修改密码
    protected LinearLayout mModifyPasswordLayout;
    //身份认证
    protected LinearLayout mIdentification;


    /**
     * This holds only the most recent password-check request, which is the one onDestroy
     * unsubscribes.
     */
    private ValidatePwdForAccountBinding validatePwdForAccountBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_security);

        initComponent();

        initEvent();

        initComponentValue();
    }

    @Override
    protected void initComponent()
    {
        super.initComponent();

        mPhoneLayout = (LinearLayout) findViewById(R.id.set_layout_phone);
        mModifyPasswordLayout = (LinearLayout) findViewById(R.id.set_layout_modifypassword);
        mIdentification = (LinearLayout) findViewById(R.id.set_layout_identification);
        mDevices = (RecyclerView) findViewById(R.id.recycle_devices);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();

    }



    @Override
    protected void initEvent() {
        super.initEvent();

        mPhoneLayout.setOnClickListener(this);
        mModifyPasswordLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Changing the bound phone requires a password check first, while changing the password
        // opens its screen without one.
        switch (view.getId())
        {
            case R.id.set_layout_phone:
                showValidatePwdDialog();
                break;
            case R.id.set_layout_modifypassword:
                ActivityUtil.toActivity(getActivity(),ModifyPasswordActivity.class);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the request's callbacks from touching dialogs or toasts after the
        // activity is gone.
        if (validatePwdForAccountBinding != null) {
            validatePwdForAccountBinding.unsubscribe();
        }
    }

    private void showValidatePwdDialog() {
        final ValidatePwdDialogBuilder builder = new ValidatePwdDialogBuilder(getActivity());

        String titleText = "验证密码";
        builder.withCustomTitleText(titleText);
        builder.withCustomTitleGravity(Gravity.CENTER_HORIZONTAL);

        String messageText = "如果忘记密码，请先在登录界面通过“忘记密码”来重设密码";
        builder.withMessageText(messageText);
        builder.withMessageTextGravity(Gravity.CENTER_HORIZONTAL);

        String negativeText = "取消";
        builder.withButton1Text(negativeText);

        String nativeText = "确认";
        builder.withButton2Text(nativeText);

        builder.setButton1Click((v)->{
            builder.dismiss();
        });

        // Only input of six or more characters is sent; for example "12345" just shows "密码错误". The
        // password dialog is closed in both cases, before any result arrives.
        builder.setButton2Click((view)->{

            String pwd = builder.getEditTextString();
            if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
                validatePwdForAccountBinding(pwd);
            } else {
                ToastUtils.display(getActivity(), "密码错误");
            }
            builder.dismiss();
        });

        builder.show();
    }

    private void validatePwdForAccountBinding(String pwd) {
        if (!TextUtils.isEmpty(pwd)) {
            // The loading dialog is shown before the request starts; both onError and onNext close
            // it.
            showDialog();
            validatePwdForAccountBinding = new ValidatePwdForAccountBinding();

            validatePwdForAccountBinding.execute(new Subscriber<ValidatePwdResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    ToastUtils.display(getActivity(), "密码验证失败");
                }

                @Override
                public void onNext(ValidatePwdResult validatePwdResult) {
                    dismissDialog();
                    // Only result code 200 continues, handing the commit key to the
                    // mobile-authentication screen. Otherwise a non-empty server message is shown,
                    // or the generic "密码验证失败" when the result or its message is missing.
                    if (validatePwdResult != null && validatePwdResult.getResultCode() == 200) {
                        ActivityUtil.toMobileAuthenticationActivity(getActivity(),validatePwdResult.getCommitKey());
                    } else {
                        if (validatePwdResult != null && !TextUtils.isEmpty(validatePwdResult.getResultMessage())) {
                            ToastUtils.display(getActivity(), validatePwdResult.getResultMessage());
                        } else {
                            ToastUtils.display(getActivity(), "密码验证失败");
                        }
                    }
                }
            }, ValidatePwdForAccountBinding.Params.toParams(pwd));
        }
    }

    /**
     * Each call creates a new builder and overwrites the field, so dismissDialog can only close
     * the latest one.
     */
    public void showDialog() {
        dialogBuilder = new LoadingProgressDialogBuilder(getActivity());
        dialogBuilder.show();
    }

    public void dismissDialog() {
        // The null and isShowing checks let this run safely before any dialog was shown or after
        // it has already closed.
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }
}
