/*
 * Runs the code-entry step of the account flows. It reads the operation type and the mobile from
 * the ThirdLoginUserInfo that its host activity supplies. It writes the typed code, the
 * identification code, the commit key and the user number back into that same object. The next
 * button takes one of three paths depending on the operation. The resend button calls the sender
 * that matches the operation and restarts the handler-driven countdown when the send succeeds. Use
 * cases and the request are kept in fields so onDestroyView can cancel whatever is still running.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.UserAccountUnityActivity;
import cn.calnotra.activitys.sso.SSOUserRegisterActivity;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.thriftlogin.SendThirdLoginValidCodeRequest;
import com.android.volley.thrift.response.listener.ThriftResponseListener;

import pro.simba.domain.interactor.auth.SendVerificationCodeForLogin;
import pro.simba.domain.interactor.user.CheckVerificationCodeForReg;
import pro.simba.domain.interactor.user.CheckVerificationCodeForResetPwd;
import pro.simba.domain.interactor.user.SendVerificationCodeForReg;
import pro.simba.domain.interactor.user.SendVerificationCodeForResetPwd;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.handler.result.CheckVerificationResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.handler.result.VerificationResult;

import rx.Subscriber;

/**
 * 验证码输入页面: the second step after InputNumberFragment. The code sent to the mobile is typed
 * here; an SMS login logs in with it at once, the other operations check it with the server, keep
 * the commit key in the shared user info and go on to set a password (page 1003). The code can be sent again after a 60 s countdown.
 */
public class GetVerifyFragment extends SimbaBaseFragment {

    private TextView mobileText;
    private EditText codeEdit;
    private Button resendBtn;
    private Button nextBtn;
    private TextView helpText;

    /**
     * Comes from whichever of the two host activities shows this page; under any other host it
     * stays null, and initComponent then finishes the activity.
     */
    private ThirdLoginUserInfo thirdLoginUserInfo;
    /**
     * Never null after initComponent, because a null type becomes the empty string; this keeps the
     * switch in resendCode and the equals checks from failing.
     */
    private String opType = "";
    private String mobile;
    /**
     * Seconds left on the resend countdown; startCountdown sets it and each handler tick lowers
     * it.
     */
    private int second;

    /**
     * Held so that onDestroyView can unsubscribe whichever senders and checkers were started.
     */
    private SendVerificationCodeForReg sendVerificationCodeForReg;
    private SendVerificationCodeForLogin sendVerificationCodeForLogin;
    private SendVerificationCodeForResetPwd sendVerificationCodeForResetPwd;
    private SendThirdLoginValidCodeRequest sendThirdLoginValidCodeRequest;
    private CheckVerificationCodeForReg checkVerificationCodeForReg;
    private CheckVerificationCodeForResetPwd checkVerificationCodeForResetPwd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof SSOUserRegisterActivity) {
            thirdLoginUserInfo = ((SSOUserRegisterActivity) getActivity()).getThirdLoginUserInfo();
        } else if (getActivity() instanceof UserAccountUnityActivity) {
            thirdLoginUserInfo = ((UserAccountUnityActivity) getActivity()).getThirdLoginUserInfo();
        }
        initComponent(view);
        initEvent();
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        mobileText = (TextView) view.findViewById(R.id.verify_tv_mobile);
        codeEdit = (EditText) view.findViewById(R.id.verify_edit_code);
        resendBtn = (Button) view.findViewById(R.id.verify_btn_resend);
        nextBtn = (Button) view.findViewById(R.id.verify_btn_next);
        helpText = (TextView) view.findViewById(R.id.verify_tv_help);
        // The title is in the host's header, so it is looked up in the activity and not in this
        // fragment's view.
        TextView titleText = (TextView) getActivity().findViewById(R.id.header_text_title);
        if (titleText != null) {
            titleText.setText("输入验证码");
        }

        // Without the shared info there is no mobile or operation to work with, so the flow ends
        // here.
        if (thirdLoginUserInfo == null) {
            getActivity().finish();
            return;
        }
        opType = thirdLoginUserInfo.getOpType() == null ? "" : thirdLoginUserInfo.getOpType();
        mobile = thirdLoginUserInfo.getMobile();
        mobileText.setText("验证码已发送至 " + mobile);
        // Stays disabled until the code field has non-blank text.
        nextBtn.setEnabled(false);
        // The number page just sent a code when it set this flag, so the countdown starts now.
        if (thirdLoginUserInfo.getIsSendValidBtnEnable()) {
            startCountdown();
        } else {
            // No code was just sent, so resending is offered at once.
            resendBtn.setEnabled(true);
            resendBtn.setText("重新获取");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or space-only input keeps next disabled, matching the trim that nextStep
                // does again.
                nextBtn.setEnabled(s.toString().trim().length() > 0);
            }
        });
        resendBtn.setOnClickListener(v -> resendCode());
        nextBtn.setOnClickListener(v -> nextStep());
        // Each host switches pages through its own method, so the help page is opened through
        // whichever host is present.
        helpText.setOnClickListener(v -> {
            if (getActivity() instanceof UserAccountUnityActivity) {
                ((UserAccountUnityActivity) getActivity()).choseCurrentFragment(UserAccountUnityActivity.VERIFYHELPFRAGMENT);
            } else if (getActivity() instanceof SSOUserRegisterActivity) {
                ((SSOUserRegisterActivity) getActivity()).switchNextFragment(UserAccountUnityActivity.VERIFYHELPFRAGMENT);
            }
        });
    }

    private void nextStep() {
        String code = codeEdit.getText().toString().trim();
        if (TextUtil.isEmpty(code)) {
            return;
        }
        // Stored on the shared info before any branch runs, whichever path is then taken.
        thirdLoginUserInfo.setValidCode(code);
        KeyBoardUtil.hideSoftInput(codeEdit);
        if (ThirdLoginUserInfo.OPTYPE_SMSLOGIN.equals(opType)) {
            // The host closes itself when the IM login that follows succeeds.
            showDialog(R.color.status_bar_gray);
            // Logs in with the mobile, the identification code the server returned when the code
            // was sent, and the typed code.
            LoginManager.getInstance().verificationCodeLogin(mobile, thirdLoginUserInfo.getIdentificationCode(), code);
        } else if (ThirdLoginUserInfo.OPTYPE_WXLOGIN.equals(opType)) {
            ((SSOUserRegisterActivity) getActivity()).switchNextFragment(UserAccountUnityActivity.PASSWORDSETFRAGMENT);
        } else {
            checkCode(code);
        }
    }

    /**
     * Registering and resetting check the code with the server first: its commit key (and, for a
     * reset, the account's number) lets the password page set the password.
     */
    private void checkCode(String code) {
        // Disabled while the check runs so a second tap can't start a second request; both onNext
        // and onError enable it again.
        nextBtn.setEnabled(false);
        showDialog(R.color.status_bar_gray);
        Subscriber<CheckVerificationResult> checked = new Subscriber<CheckVerificationResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                nextBtn.setEnabled(true);
            }

            @Override
            public void onNext(CheckVerificationResult result) {
                dismissDialog();
                nextBtn.setEnabled(true);
                // Only code 200 moves on. Any other code shows the server's message if it sent
                // one, and a null result does nothing beyond enabling the button again.
                if (result != null && result.getResultCode() == 200) {
                    thirdLoginUserInfo.setCommitKey(result.getCommitKey());
                    thirdLoginUserInfo.setUserNumber(result.getUserNumber());
                    ((UserAccountUnityActivity) getActivity()).choseCurrentFragment(UserAccountUnityActivity.PASSWORDSETFRAGMENT);
                } else if (result != null && !TextUtil.isEmpty(result.getResultMessage())) {
                    ToastUtils.displayMind(getActivity(), result.getResultMessage());
                }
            }
        };
        // Only the forgot-password type uses the reset check; every other type that reaches here,
        // registration included, uses the registration check.
        if (ThirdLoginUserInfo.OPTYPE_FORGOTPWD.equals(opType)) {
            checkVerificationCodeForResetPwd = new CheckVerificationCodeForResetPwd();
            checkVerificationCodeForResetPwd.execute(checked,
                    CheckVerificationCodeForResetPwd.Params.toParams(mobile, thirdLoginUserInfo.getIdentificationCode(), code));
        } else {
            checkVerificationCodeForReg = new CheckVerificationCodeForReg();
            checkVerificationCodeForReg.execute(checked,
                    CheckVerificationCodeForReg.Params.toParams(mobile, thirdLoginUserInfo.getIdentificationCode(), code));
        }
    }

    /**
     * Sends a new code the way the number page did for this operation.
     */
    private void resendCode() {
        // Checked before the button is disabled, so with no network the button stays usable.
        if (!NetWorkUtils.isAvailable(getActivity())) {
            ToastUtils.displayInMid(getActivity(), getString(R.string.network_disconnect));
            return;
        }
        // Disabled until the send finishes; onResent or an error callback enables it again when
        // the send fails.
        resendBtn.setEnabled(false);
        // Each operation has its own sender. A reset also passes the platform name, and the WX
        // case goes through a Thrift request instead of a use case.
        switch (opType) {
            case ThirdLoginUserInfo.OPTYPE_REGISTER:
                sendVerificationCodeForReg = new SendVerificationCodeForReg();
                sendVerificationCodeForReg.execute(new ResendSubscriber<VerificationResult>() {
                    @Override
                    public void onNext(VerificationResult result) {
                        // A null result becomes code 0 with no identification code and no message,
                        // which onResent treats as a failure.
                        onResent(result == null ? 0 : result.getResultCode(), result == null ? null : result.getIdentificationCode(), result == null ? null : result.getResultMessage());
                    }
                }, SendVerificationCodeForReg.Params.toParams(mobile));
                break;
            case ThirdLoginUserInfo.OPTYPE_FORGOTPWD:
                sendVerificationCodeForResetPwd = new SendVerificationCodeForResetPwd();
                sendVerificationCodeForResetPwd.execute(new ResendSubscriber<VerificationResult>() {
                    @Override
                    public void onNext(VerificationResult result) {
                        onResent(result == null ? 0 : result.getResultCode(), result == null ? null : result.getIdentificationCode(), result == null ? null : result.getResultMessage());
                    }
                }, SendVerificationCodeForResetPwd.Params.toParams(mobile, "android"));
                break;
            case ThirdLoginUserInfo.OPTYPE_SMSLOGIN:
                sendVerificationCodeForLogin = new SendVerificationCodeForLogin();
                sendVerificationCodeForLogin.execute(new ResendSubscriber<VerificationCodeResult>() {
                    @Override
                    public void onNext(VerificationCodeResult result) {
                        onResent(result == null ? 0 : result.getResultCode(), result == null ? null : result.getIdentificationCode(), result == null ? null : result.getResultMessage());
                    }
                }, SendVerificationCodeForLogin.Params.toParams(mobile));
                break;
            case ThirdLoginUserInfo.OPTYPE_WXLOGIN:
                ThriftResponseListener<Result> resent = new ThriftResponseListener<Result>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        resendBtn.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Result response) {
                        // This response carries no identification code, so a success stores null
                        // as the identification code.
                        onResent(response == null ? 0 : response.getResultcode(), null, response == null ? null : response.resultmsg);
                    }
                };
                // The same listener object receives both the success callback and the error
                // callback.
                sendThirdLoginValidCodeRequest = new SendThirdLoginValidCodeRequest("", mobile, CustomVersionUtil.str_client_sid(), resent, resent);
                ThriftClient.getInstance().addRequest(sendThirdLoginValidCodeRequest);
                break;
            default:
                // An unknown type sends nothing, so the button is given back at once.
                resendBtn.setEnabled(true);
                break;
        }
    }

    /**
     * Common end of every resend. Code 200 saves the new identification code for the later check
     * and restarts the countdown. Any other code enables resending again and shows the message if
     * there is one.
     */
    private void onResent(int code, String identificationCode, String message) {
        if (code == 200) {
            thirdLoginUserInfo.setIdentificationCode(identificationCode);
            startCountdown();
        } else {
            resendBtn.setEnabled(true);
            if (!TextUtil.isEmpty(message)) {
                ToastUtils.displayMind(getActivity(), message);
            }
        }
    }

    /**
     * Shared error handling for the use-case senders: a failed send only enables the button again,
     * and each subclass supplies its own onNext.
     */
    private abstract class ResendSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            resendBtn.setEnabled(true);
        }
    }

    /**
     * Shows 60 at once, and each tick a second later lowers the count: 59 after 1 s, 1 after 59 s,
     * and the tick at 60 s enables the button.
     */
    private void startCountdown() {
        second = 60;
        resendBtn.setEnabled(false);
        resendBtn.setText(String.format(getString(R.string.vaildCode), second + ""));
        // Dropping any pending tick first keeps a single chain running, so a restart doesn't make
        // the count drop twice a second.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick that arrives after the fragment is detached returns early, since getString
            // needs an attached fragment.
            if (!isAdded()) {
                return;
            }
            // Counts 60 down to 1 once a second, then offers to send again.
            if (second > 1) {
                second--;
                resendBtn.setText(String.format(getString(R.string.vaildCode), second + ""));
                sendEmptyMessageDelayed(0, 1000);
            } else {
                resendBtn.setEnabled(true);
                resendBtn.setText("重新获取");
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown and cancels every request that was started, so their callbacks don't
        // run after the views are gone.
        handler.removeCallbacksAndMessages(null);
        if (sendVerificationCodeForReg != null) {
            sendVerificationCodeForReg.unsubscribe();
        }
        if (sendVerificationCodeForLogin != null) {
            sendVerificationCodeForLogin.unsubscribe();
        }
        if (sendVerificationCodeForResetPwd != null) {
            sendVerificationCodeForResetPwd.unsubscribe();
        }
        if (sendThirdLoginValidCodeRequest != null) {
            sendThirdLoginValidCodeRequest.cancel();
        }
        if (checkVerificationCodeForReg != null) {
            checkVerificationCodeForReg.unsubscribe();
        }
        if (checkVerificationCodeForResetPwd != null) {
            checkVerificationCodeForResetPwd.unsubscribe();
        }
    }
}
