/*
 * Shows the account settings list and routes each row tap to its screen or dialog. onCreateView
 * inflates the layout, then initComponent finds the rows and hides three of them according to
 * boolean resources, and initEvent points every row at onClick, which dispatches by view id. The
 * bind-phone row first asks for the password. A password of at least six characters is checked by
 * an asynchronous ValidatePwdForAccountBinding call, and a result code of 200 opens mobile
 * authentication with the returned commit key. The pending validation is kept in a field so that
 * onDestroy can unsubscribe it.
 */
package cn.calnotra.activitys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.AuxiliaryFunctionActivity;
import cn.calnotra.activitys.ChatFontSizeSetActivity;
import cn.calnotra.activitys.GuideActivity;
import cn.calnotra.activitys.ModifyPasswordActivity;
import cn.calnotra.activitys.SecurityActivity;
import cn.calnotra.activitys.SoundActivity;
import cn.calnotra.activitys.VoipSetActivity;
import cn.calnotra.dialog.ExitDialog;
import cn.calnotra.dialog.custom.ValidatePwdDialogBuilder;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.ToastUtils;

import pro.simba.domain.interactor.user.ValidatePwdForAccountBinding;
import pro.simba.imsdk.handler.result.ValidatePwdResult;

import rx.Subscriber;

public class SetFragment extends SimbaBaseFragment implements View.OnClickListener {
    protected LinearLayout mPhoneLayout;//绑定手机
    protected LinearLayout mSoundLayout;//声音
    protected LinearLayout mAuxiliaryFuction;//辅助功能
    protected LinearLayout mGuideLayout;//新手指导
    protected LinearLayout mModifyPasswordLayout;
    protected LinearLayout mChatFontSizeSet;//消息字体大小设置
    protected Button exitBtn;//退出账号
    protected LinearLayout mVoipSet, mSecurity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set by newInstance to the fragment it most recently created.
     */
    private static SetFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        // initComponent has to run before initEvent, because initEvent sets listeners on the views
        // that initComponent looks up.
        initComponent(view);
        initEvent();
        return view;
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        mPhoneLayout = (LinearLayout) view.findViewById(R.id.set_layout_phone);
        mSoundLayout = (LinearLayout) view.findViewById(R.id.set_layout_msg_prompt);
        mAuxiliaryFuction = (LinearLayout) view.findViewById(R.id.set_layout_auxiliary_fuction);
        mGuideLayout = (LinearLayout) view.findViewById(R.id.set_layout_guide);
        exitBtn = (Button) view.findViewById(R.id.set_btn_exit);
        mModifyPasswordLayout = (LinearLayout) view.findViewById(R.id.set_layout_modifypassword);
        mVoipSet = (LinearLayout) view.findViewById(R.id.set_layout_voipset);
        mChatFontSizeSet = (LinearLayout) view.findViewById(R.id.set_layout_chatfontset);
        mSecurity = (LinearLayout) view.findViewById(R.id.set_layout_security);

        // Each boolean resource decides whether its row shows; GONE also removes the row's space,
        // so a hidden row cannot be tapped even though initEvent still gives it a listener.
        if (getResources().getBoolean(R.bool.show_set_bind_phone)) {
            mPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            mPhoneLayout.setVisibility(View.GONE);
        }

        if (getResources().getBoolean(R.bool.show_set_change_pwd)) {
            mModifyPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            mModifyPasswordLayout.setVisibility(View.GONE);
        }

        if (getResources().getBoolean(R.bool.is_show_fontsize_set)) {
            mChatFontSizeSet.setVisibility(View.VISIBLE);
        } else {
            mChatFontSizeSet.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mSoundLayout.setOnClickListener(this);
        mAuxiliaryFuction.setOnClickListener(this);
        mGuideLayout.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mModifyPasswordLayout.setOnClickListener(this);
        mVoipSet.setOnClickListener(this);
        mChatFontSizeSet.setOnClickListener(this);
        mSecurity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.set_layout_phone:
                // Binding a phone does not open a screen directly; the password must pass
                // validation first.
                showValidatePwdDialog();
                break;
            case R.id.set_layout_modifypassword:
                ActivityUtil.toActivity(getActivity(), ModifyPasswordActivity.class);
                break;
            case R.id.set_layout_security:
                ActivityUtil.toActivity(getActivity(), SecurityActivity.class);
                break;
            case R.id.set_layout_msg_prompt:
                Intent intent = new Intent(getActivity(), SoundActivity.class);
                startActivity(intent);
                break;
            case R.id.set_layout_auxiliary_fuction:
                Intent auxiliary_intent = new Intent(getActivity(), AuxiliaryFunctionActivity.class);
                startActivity(auxiliary_intent);
                break;
            case R.id.set_layout_voipset:
                Intent voipset_intent = new Intent(getActivity(), VoipSetActivity.class);
                startActivity(voipset_intent);
                break;
            case R.id.set_layout_chatfontset:
                Intent chatfontset_intent = new Intent(getActivity(), ChatFontSizeSetActivity.class);
                startActivity(chatfontset_intent);
                break;
            case R.id.set_layout_guide:
                Intent guideIntent = new Intent(getActivity(), GuideActivity.class);
                // GuideActivity receives an int extra "flag" set to 1.
                guideIntent.putExtra("flag", 1);
                startActivity(guideIntent);
                break;
            case R.id.set_btn_exit:
                // The exit dialog is anchored to the bottom of the screen.
                ExitDialog extiDialog = new ExitDialog(getActivity(), Gravity.BOTTOM);
                extiDialog.show();
                break;
        }

    }

    /**
     * Each call builds a new fragment and overwrites the static instance field.
     */
    public static SetFragment newInstance() {
        instance = new SetFragment();
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until a password validation has been started.
        if (validatePwdForAccountBinding != null) {
            validatePwdForAccountBinding.unsubscribe();
        }
    }

    /**
     * Only the most recently started validation is kept, and that is the one onDestroy
     * unsubscribes.
     */
    private ValidatePwdForAccountBinding validatePwdForAccountBinding;

    /**
     * show validate password dialog
     */
    private void showValidatePwdDialog() {
        final ValidatePwdDialogBuilder builder = new ValidatePwdDialogBuilder(getActivity());
        builder.withCustomTitleText("验证密码");
        builder.withCustomTitleGravity(Gravity.CENTER_HORIZONTAL);
        builder.withMessageText("如果忘记密码，请先在登录界面通过“忘记密码”来重设密码");
        builder.withMessageTextGravity(Gravity.CENTER_HORIZONTAL);
        builder.withButton1Text("取消");
        builder.withButton2Text("确认");
        // Cancel only closes the dialog and sends no request.
        builder.setButton1Click(view -> builder.dismiss());
        builder.setButton2Click(view -> {
            final String pwd = builder.getEditTextString();
            // Only non-empty input of length 6 or more is sent: "12345" shows the error toast
            // without any request, while "123456" starts validation.
            if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
                validatePwdForAccountBinding(pwd);
            } else {
                ToastUtils.display(getActivity(), "密码错误");
            }
            // The dialog closes in both branches, and any request already started keeps running on
            // its own.
            builder.dismiss();
        });
        builder.show();

    }

    private void validatePwdForAccountBinding(final String pwd) {
        // The loading dialog is shown before the request; onError and onNext both dismiss it, and
        // onCompleted leaves it alone.
        if (!TextUtils.isEmpty(pwd)) {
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
                    // With result code 200 the commit key from the result goes to the mobile
                    // authentication screen; any other code falls through to the message checks.
                    if (validatePwdResult != null && validatePwdResult.getResultCode() == 200) {
                        ActivityUtil.toMobileAuthenticationActivity(getActivity(), validatePwdResult.getCommitKey());
                    } else if (validatePwdResult != null && !TextUtils.isEmpty(validatePwdResult.getResultMessage())) {
                        ToastUtils.display(getActivity(), validatePwdResult.getResultMessage());
                    } else {
                        ToastUtils.display(getActivity(), "密码验证失败");
                    }
                }
            }, ValidatePwdForAccountBinding.Params.toParams(pwd));
        }
    }
}
