/*
 * Shows the phone-and-code form that binds a third-party login to a mobile number, and forwards
 * button presses to the presenter. Two text watchers and the agreement checkbox each set one of
 * three flags, and nextButtonEnabled enables the next button only when all three hold. The
 * presenter is injected through setPresenter before use, and the third-party login data is read
 * from the fragment arguments once the view is created. After a code is sent, the presenter calls
 * startTimeCount, whose countdown locks the resend button and rewrites its label every second.
 * onDestroy stops the timer and the pending requests so no callback touches the released views.
 */
package cn.calnotra.activitys.sso.mobileverify;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SupportBaseFragment;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.checkbox.SmoothCheckBox;

public class SsoMobileVerifyFragment extends SupportBaseFragment implements SsoMobileVerifyContract.View {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_identify)
    EditText etIdentify;
    @BindView(R.id.btn_get_verify)
    Button btnGetVerify;
    @BindView(R.id.btn_weixin_next)
    Button btnWeixinNext;
    @BindView(R.id.iv_agreed)
    SmoothCheckBox ivAgreed;

    /**
     * Set by the phone watcher when the input is exactly 11 characters; it is one of the three
     * conditions for the next button.
     */
    private boolean isPhone = false;
    private boolean isVerify = false;
    /**
     * Starts true to match the checkbox, which initComponent ticks; the click handler flips it.
     */
    private boolean isAgreed = true;

    @Override
    public void setPresenter(@NonNull SsoMobileVerifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private SsoMobileVerifyContract.Presenter presenter;

    public ThirdLoginUserInfo thirdLoginUserInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sso_mobile_verify, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
        initEvent();
        getThirdUserInfo();
    }

    protected void initComponent() {
        ivAgreed.setChecked(true);
    }

    @Override
    public void onDestroy() {
        // The countdown's ticks write to btnGetVerify, so it is cancelled before the view goes
        // away.
        if (timeCount != null) {
            timeCount.cancel();
        }
        // Cancels the pending send and check requests, whose callbacks would otherwise update this
        // fragment after it is destroyed.
        presenter.cancelRequest();
        dismissDialog();
        super.onDestroy();
    }

    private void getThirdUserInfo() {
        // Without this argument, thirdLoginUserInfo stays null; it supplies the type, third user
        // id and sid for the code check.
        if (getArguments() != null && getArguments().containsKey("thirdLoginUserInfo")) {
            thirdLoginUserInfo = getArguments().getParcelable("thirdLoginUserInfo");
        }
    }

    protected void initEvent() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    String content = editable.toString();
                    // Only the length is checked, not the characters: 11 characters enables the
                    // send button, while 10 or 12 disables it.
                    if (content != null && content.length() == 11) {
                        btnGetVerify.setEnabled(true);
                        isPhone = true;
                    } else {
                        btnGetVerify.setEnabled(false);
                        isPhone = false;
                    }
                    nextButtonEnabled();
                }
            }
        });
        etIdentify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    String content = editable.toString();
                    // Any code of 4 or more characters counts as entered: "1234" sets isVerify,
                    // and "123" clears it.
                    if (content != null && content.length() >= 4) {
                        isVerify = true;
                    } else {
                        isVerify = false;
                    }
                    nextButtonEnabled();
                }
            }
        });
    }

    @OnClick({R.id.btn_get_verify, R.id.iv_agreed, R.id.btn_weixin_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_agreed:
                // The checkbox is driven from isAgreed rather than read back, so the two stay in
                // step only through this toggle.
                isAgreed = !isAgreed;
                ivAgreed.setChecked(isAgreed);
                nextButtonEnabled();
                break;
            case R.id.btn_get_verify:
                // The dialog is opened here, and the presenter's send callback dismisses it on a
                // response or an error.
                showDialog();
                presenter.sendThirdLoginValidCode(etPhone.getText().toString(), CustomVersionUtil.str_client_sid());
                break;
            case R.id.btn_weixin_next:
                String mobile = etPhone.getText().toString();
                // An empty phone number stops here with an inline error; the code itself is not
                // checked locally beyond the watcher's length rule.
                if (TextUtils.isEmpty(mobile)) {
                    etPhone.setError("手机号码不能为空!");
                    etPhone.requestFocus();
                    return;
                }
                presenter.checkThirdLoginValidCode(thirdLoginUserInfo.getType(), thirdLoginUserInfo.getThirdUserId(), mobile, etIdentify.getText().toString(), thirdLoginUserInfo.getSid());
                break;
        }
    }

    private TimeCount timeCount;

    @Override
    public void startTimeCount(int millisInFuture, int countDownInterval) {
        if (timeCount != null) {
            timeCount.cancel();
        }
        // Any running countdown is cancelled above so two timers cannot race on the button label;
        // the new one runs for 60 seconds and ticks each second.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    private void nextButtonEnabled() {
        // Example: an 11-character phone, a 4-character code and a ticked agreement enable the
        // button, and unticking disables it again.
        if (isPhone && isVerify && isAgreed) {
            btnWeixinNext.setEnabled(true);
        } else {
            btnWeixinNext.setEnabled(false);
        }
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长, 间隔时间
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetVerify.setEnabled(false);
            // Integer division truncates the seconds, so 59500 ms left shows 59.
            btnGetVerify.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables sending once the 60 seconds have elapsed.
            btnGetVerify.setText("获取验证码");
            btnGetVerify.setEnabled(true);
        }
    }

    @OnClick(R.id.tv_protocol)
    public void toProtocolActivity() {
        String url = SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_COPYRIGHT_URL);
        if (!TextUtil.isEmpty(url)) {
            ActivityUtil.toWebViewActivityAppendToken(getActivity(), url);
        }
    }

}
