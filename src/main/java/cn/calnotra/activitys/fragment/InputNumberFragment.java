/*
 * Collects a phone number and asks the backend to send a verification code for one of four modes
 * chosen by the op type in the host activity's shared ThirdLoginUserInfo: registration, password
 * reset, SMS login or "wx_login". onViewCreated takes that shared object from the host,
 * initComponent copies its op type and mobile into fields, and the text watcher keeps the mobile
 * field and the next button in step with the input. Clicking next disables the button and calls
 * one send method. Each callback re-enables the button, and on result code 200 writes its outcome
 * into the shared object and asks the host for step 1002. onDestroyView cancels or unsubscribes
 * pending requests.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.UserAccountUnityActivity;
import cn.calnotra.activitys.sso.SSOUserRegisterActivity;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.dialog.custom.CustomDialogUtils;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PhoneNumberUtils;
import cn.calnotra.util.TelephoneUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.thriftlogin.SendThirdLoginValidCodeRequest;
import com.android.volley.thrift.response.listener.ThriftResponseListener;

import pro.simba.domain.interactor.auth.SendVerificationCodeForLogin;
import pro.simba.domain.interactor.user.SendVerificationCodeForReg;
import pro.simba.domain.interactor.user.SendVerificationCodeForResetPwd;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.handler.result.VerificationResult;

import rx.Subscriber;

/**
 * 手机号输入页面
 */
public class InputNumberFragment extends SimbaBaseFragment {

    @BindView(R.id.number_hint_tv)
    TextView numberHintTv;             //填写手机号标题
    /**
     * Shown instead of numberHintTv in the register, reset and SMS login modes and hidden in
     * "wx_login" mode; onResume sets this.
     */
    @BindView(R.id.empty_hint_tv)
    TextView emptyHintTv;
    @BindView(R.id.edit_input_mobile)
    EditText editInputMobile;        //手机号
    /**
     * Empties the input when tapped, and is INVISIBLE while the trimmed input is empty.
     */
    @BindView(R.id.img_mobile_clear)
    ImageView imgMobileClear;
    @BindView(R.id.img_auth_status_mobile)
    ImageView imgAuthStatusMobile;   //手机号认证状态
    @BindView(R.id.btn_next_step)
    Button btnNextStep;                 //下一步
    @BindView(R.id.agreed_tv)
    TextView agreedTv;                  //同意协议文案
    @BindView(R.id.user_agreement_tv)
    TextView userAgreementTv;           //用户注册协议

    /**
     * After the watcher runs, holds the trimmed input only when it is exactly 11 characters long,
     * otherwise the empty string; initComponent first seeds it from the shared info.
     */
    private String mobile;                //手机号
    /**
     * initComponent replaces this with the shared info's op type; the empty default matches no
     * case in onResume or onClick.
     */
    private String opType = "";          //操作类型
    /**
     * Shared with the host activity: the send callbacks write the send-button flag and
     * identification code into it, and goNextStep writes the mobile, for the next step to read.
     */
    ThirdLoginUserInfo thirdLoginUserInfo;
    /**
     * The four request references are kept only so onDestroyView can cancel or unsubscribe
     * whichever of them were started.
     */
    private SendThirdLoginValidCodeRequest sendThirdLoginValidCodeRequest;
    private SendVerificationCodeForReg sendVerificationCodeForReg;
    private SendVerificationCodeForLogin sendVerificationCodeForLogin;
    private SendVerificationCodeForResetPwd sendVerificationCodeForResetPwd;
    /**
     * Header views belong to the host activity's layout, not to this fragment's view;
     * initComponent looks them up.
     */
    private ImageView leftBackIv;
    private TextView mTitleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_input_number, container, false);

        // Binds the annotated fields, which onViewCreated and later callbacks use.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //从宿主Activity获取共享的数据
        if (getActivity() instanceof SSOUserRegisterActivity) {
            thirdLoginUserInfo = ((SSOUserRegisterActivity) getActivity()).getThirdLoginUserInfo();
        }else if (getActivity() instanceof UserAccountUnityActivity) {
            thirdLoginUserInfo = ((UserAccountUnityActivity) getActivity()).getThirdLoginUserInfo();
        }
        // Order matters: initComponent sets mobile from the shared info, initEvent then registers
        // the watcher, and each setText below fires the watcher, which recomputes mobile from the
        // text.
        initComponent();
        initEvent();
        // Restores text saved under the key "mobile" when the bundle holds it.
        if (savedInstanceState != null) {
            String mobile = savedInstanceState.getString("mobile");
            editInputMobile.setText(mobile);
        }
        // Runs after the restore. A restored 10-digit value makes the watcher set mobile to "", so
        // this is skipped and the text stays. With no restore, a shared mobile such as
        // "13800138000" is written back and the watcher keeps it.
        if (this.mobile!=null && !"".equals(this.mobile)){
            editInputMobile.setText(this.mobile);
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored runs after onViewCreated, so a "mobile" string in the bundle
        // overrides any text set there.
        if (savedInstanceState != null && savedInstanceState.getString("mobile") != null){
            String mobile = savedInstanceState.getString("mobile");
            editInputMobile.setText(mobile);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, so returning to this screen shows the header and hints for
        // the current mode again.
        if (this.opType != null) {
            leftBackIv.setVisibility(View.VISIBLE);
            switch (this.opType) {
                case "user_register"://用户注册
                    mTitleText.setText("注册帐号");
                    agreedTv.setText("注册即同意");
                    numberHintTv.setVisibility(View.GONE);
                    emptyHintTv.setVisibility(View.VISIBLE);
                    break;
                case "forgot_pwd"://忘记密码
                    mTitleText.setText("重置密码");
                    agreedTv.setVisibility(View.GONE);
                    userAgreementTv.setVisibility(View.GONE);
                    numberHintTv.setVisibility(View.GONE);
                    emptyHintTv.setVisibility(View.VISIBLE);
                    break;
                case "sms_login"://短信登录
                    mTitleText.setText("短信登录");
                    agreedTv.setVisibility(View.GONE);
                    userAgreementTv.setVisibility(View.GONE);
                    numberHintTv.setVisibility(View.GONE);
                    emptyHintTv.setVisibility(View.VISIBLE);
                    break;
                case "wx_login"://微信登录
                    mTitleText.setText("微信登录");
                    agreedTv.setText("登录即同意");
                    numberHintTv.setVisibility(View.VISIBLE);
                    emptyHintTv.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
            // The keyboard opens whenever opType is non-null, including op types that match no
            // case above.
            KeyBoardUtil.showKeyBoard(editInputMobile);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping delivery here keeps the callbacks from touching btnNextStep or the host after
        // the view is gone.
        if (this.sendThirdLoginValidCodeRequest != null) {
            this.sendThirdLoginValidCodeRequest.cancel();
        }
        if (this.sendVerificationCodeForReg != null) {
            this.sendVerificationCodeForReg.unsubscribe();
        }
        if (this.sendVerificationCodeForLogin != null) {
            this.sendVerificationCodeForLogin.unsubscribe();
        }
        if (this.sendVerificationCodeForResetPwd != null) {
            this.sendVerificationCodeForResetPwd.unsubscribe();
        }
    }

    @OnClick({R.id.btn_next_step, R.id.user_agreement_tv})
    public void onClick(View view) {
        // Debounces rapid repeat taps. A tap judged too fast does nothing.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (view.getId()) {
                //下一步
                case R.id.btn_next_step:
                    // mobile is non-empty only for 11-character input, and isPhoneNum then checks
                    // its format. A failing number shows a toast and leaves the button alone.
                    if (PhoneNumberUtils.isPhoneNum(this.mobile)) {
                        // Disabled while a request is in flight. Every path re-enables it: error,
                        // response, the offline guard, or at once for an unknown op type.
                        this.btnNextStep.setEnabled(false);
                        if (this.opType.equals("user_register")) {
                            //注册
                            this.sendVerificationCodeForReg();
                        } else if (this.opType.equals("forgot_pwd")) {
                            //修改密码
                            this.sendVerificationCodeForResetPwd();
                        } else if (opType.equals("sms_login")) {
                            //短信登录
                            this.sendVerificationCodeForLogin();
                        } else if (opType.equals("wx_login")) {
                            //微信登录
                            this.sendThirdLoginValidCode(this.mobile, CustomVersionUtil.str_client_sid());
                        } else {
                            this.btnNextStep.setEnabled(true);
                        }
                    } else {
                        ToastUtils.displayInMid(getActivity(), "请输入正确的手机号");
                    }
                    break;
                //用户注册协议
                case R.id.user_agreement_tv:
                    // The agreement page URL comes from configuration, and nothing opens when it
                    // is empty.
                    String url = SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_COPYRIGHT_URL);
                    if (!TextUtil.isEmpty(url)) {
                        ActivityUtil.toWebViewActivityAppendToken(getActivity(), url);
                    }
                    break;
            }
        }
    }

    /**
     * Copies the mobile into the shared info and asks the host for step 1002. For "wx_login" the
     * host is cast to SSOUserRegisterActivity and for any other op type to
     * UserAccountUnityActivity, so the host type must match the mode for the cast to succeed.
     */
    final void goNextStep() {
        if (this.mobile != null) {
            thirdLoginUserInfo.setMobile(mobile);
            if (this.opType != null && this.opType.equals("wx_login")) {
                ((SSOUserRegisterActivity) getActivity()).switchNextFragment(1002);
            }else {
                ((UserAccountUnityActivity) getActivity()).choseCurrentFragment(1002);
            }
        }
    }

    protected void initComponent() {
        // Read through getActivity(), so the host's header must be inflated before this fragment's
        // view is created.
        leftBackIv = (ImageView) getActivity().findViewById(R.id.header_btn_left);
        mTitleText = (TextView) getActivity().findViewById(R.id.header_text_title);
        mTitleText.setTextColor(getResources().getColor(R.color.black));
        // With no shared info there is no mode or number to work with, so the host is finished and
        // the fields keep their defaults.
        if (this.thirdLoginUserInfo == null) {
            getActivity().finish();
        }else {
            // This copy is the mode onClick and onResume read; later changes to the shared op
            // type, as in the dialogs below, do not update it.
            this.opType = this.thirdLoginUserInfo.getOpType();
            this.mobile = this.thirdLoginUserInfo.getMobile();
        }
    }

    @Override
    protected void initEvent() {
        // Setting "" fires the watcher, which empties mobile, disables next and hides this button.
        imgMobileClear.setOnClickListener(view -> editInputMobile.setText(""));
        editInputMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: " 13800138000 " trims to 11 characters, so mobile is set and next is
                // enabled; "1380013800" has 10, so mobile becomes "" and next is disabled.
                String str_content = editable.toString().trim();
                if (str_content.length() != 11) {
                    mobile = "";
                    btnNextStep.setEnabled(false);
                } else {
                    mobile = str_content;
                    btnNextStep.setEnabled(true);
                }
                //显示隐藏删除按钮
                if (TextUtil.isEmpty(str_content)) {
                    // INVISIBLE, not GONE, so the row keeps its layout width when the button
                    // hides.
                    imgMobileClear.setVisibility(View.INVISIBLE);
                } else {
                    imgMobileClear.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 第三方手机号码验证码发送
     *
     * @param mobile 手机号
     * @param sid    客户端sid
     */
    public void sendThirdLoginValidCode(String mobile, String sid) {
        // One listener serves as both the success and the error callback of the request.
        ThriftResponseListener<Result> thriftResponseListener = new ThriftResponseListener<Result>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog depends on whether any network is reachable, telling "no network"
                // apart from a failed request, and both show the error's errcode.
                if (!TelephoneUtil.isNetworkAvailable(getActivity())) {
                    CustomDialogUtils.showNetWorkUselessDialog(getActivity(), error.errcode);
                } else {
                    CustomDialogUtils.showNetworkAbnormalDialog(getActivity(), error.errcode);
                }
                btnNextStep.setEnabled(true);
            }

            @Override
            public void onResponse(Result response) {
                if (response != null) {
                    // Code 200 marks the code as sent and moves on. Code 11132 only shows an
                    // informational dialog and stays on this screen.
                    if (response.getResultcode() == 200) {//发送成功
                        thirdLoginUserInfo.setIsSendValidBtnEnable(true);
                        goNextStep();
                    } else if (response.resultcode == 11132) {
                        //对话框：手机已绑定其他微信帐号
                        final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
                        textDialogBuilder.withMessageText("\n手机已绑定其他微信帐号\n");
                        textDialogBuilder.withMessageTextSize(16);
                        textDialogBuilder.withMessageTextGravity(Gravity.CENTER);
                        textDialogBuilder.setSystemBar(R.color.status_bar_gray);
                        textDialogBuilder.withButton1Text("确定");
                        textDialogBuilder.withButton1TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                        textDialogBuilder.setButton1Click(view -> {
                            textDialogBuilder.dismiss();
                        });
                        textDialogBuilder.show();
                    } else {
                        // Any other code shows the server message when there is one and clears the
                        // send flag in the shared info.
                        if (!TextUtils.isEmpty(response.resultmsg)) {
                            ToastUtils.displayMind(getActivity(), response.resultmsg);
                        }
                        thirdLoginUserInfo.setIsSendValidBtnEnable(false);
                    }
                    btnNextStep.setEnabled(true);
                }
            }
        };
        this.sendThirdLoginValidCodeRequest = new SendThirdLoginValidCodeRequest("", mobile, sid, thriftResponseListener, thriftResponseListener);
        // Queued on the shared ThriftClient; the field keeps the request so onDestroyView can
        // cancel it.
        ThriftClient.getInstance().addRequest(this.sendThirdLoginValidCodeRequest);
    }

    /**
     * 发送验证码用于注册
     */
    final void sendVerificationCodeForReg() {
        // The offline guard must re-enable next, because onClick disabled it before calling.
        if (!NetWorkUtils.isAvailable(getActivity())) {
            ToastUtils.displayInMid(getActivity(), getString(R.string.network_disconnect));
            this.btnNextStep.setEnabled(true);
            return;
        }
        // A progress dialog stays up until onError or onNext dismisses it.
        showDialog(R.color.status_bar_gray);
        // A new use case each call replaces the field, so onDestroyView unsubscribes only the most
        // recent one.
        this.sendVerificationCodeForReg = new SendVerificationCodeForReg();
        this.sendVerificationCodeForReg.execute(new Subscriber<VerificationResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                btnNextStep.setEnabled(true);
            }

            @Override
            public void onNext(VerificationResult verificationResult) {
                dismissDialog();
                if (verificationResult != null) {
                    // On success the identification code is stored in the shared info for the next
                    // step, then the host advances.
                    if (verificationResult.getResultCode() == 200) {
                        thirdLoginUserInfo.setIsSendValidBtnEnable(true);
                        thirdLoginUserInfo.setIdentificationCode(verificationResult.getIdentificationCode());
                        goNextStep();
                    } else {
                        thirdLoginUserInfo.setIsSendValidBtnEnable(false);
                        // For this endpoint 504 means the number is already registered. The dialog
                        // offers switching to password reset. Only the shared info's op type
                        // changes, so this.opType keeps its value and goNextStep still picks the
                        // host by the original mode.
                        if (verificationResult.getResultCode() == 504) {//该手机号已注册
                            //对话框：手机号已注册
                            final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
                            textDialogBuilder.withMessageText("\n此号码已注册，是否忘记密码？");
                            textDialogBuilder.withMessageTextSize(16);
                            textDialogBuilder.withMessageTextGravity(Gravity.CENTER);
                            textDialogBuilder.setSystemBar(R.color.status_bar_gray);
                            textDialogBuilder.withButton1Text("取消");
                            textDialogBuilder.withButton2Text("找回密码");
                            textDialogBuilder.withButton2TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                            textDialogBuilder.setButton1Click(view -> {
                                textDialogBuilder.dismiss();
                            });
                            textDialogBuilder.setButton2Click(view -> {
                                thirdLoginUserInfo.setOpType("forgot_pwd");
                                sendVerificationCodeForResetPwd();
                                textDialogBuilder.dismiss();
                            });
                            textDialogBuilder.show();
                        } else if (verificationResult.getResultMessage() != null) {
                            ToastUtils.displayMind(getActivity(), verificationResult.getResultMessage());
                        }
                    }
                }
                // Runs for every onNext, including after success and while the 504 dialog is open.
                btnNextStep.setEnabled(true);
            }
        }, SendVerificationCodeForReg.Params.toParams(this.mobile));
    }

    /**
     * 发送验证码用于重置密码
     */
    final void sendVerificationCodeForResetPwd() {
        // Same offline guard as registration, re-enabling next that onClick disabled.
        if (!NetWorkUtils.isAvailable(getActivity())) {
            ToastUtils.displayInMid(getActivity(), getString(R.string.network_disconnect));
            this.btnNextStep.setEnabled(true);
            return;
        }
        showDialog(R.color.status_bar_gray);
        // Replaces any earlier reset use case. Only the latest is unsubscribed in onDestroyView.
        this.sendVerificationCodeForResetPwd = new SendVerificationCodeForResetPwd();
        this.sendVerificationCodeForResetPwd.execute(new Subscriber<VerificationResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                btnNextStep.setEnabled(true);
            }

            @Override
            public void onNext(VerificationResult verificationResult) {
                dismissDialog();
                if (verificationResult != null) {
                    // The identification code from the result is what the next step needs, so it
                    // is stored before advancing.
                    if (verificationResult.getResultCode() == 200) {//发送成功
                        thirdLoginUserInfo.setIsSendValidBtnEnable(true);
                        thirdLoginUserInfo.setIdentificationCode(verificationResult.getIdentificationCode());
                        goNextStep();
                    } else {
                        thirdLoginUserInfo.setIsSendValidBtnEnable(false);
                        // Here 504 means the opposite of the registration endpoint: the number is
                        // not registered. The same code carries a meaning that depends on which
                        // endpoint returned it.
                        if (verificationResult.getResultCode() == 504) {//未注册的手机号
                            //对话框：该手机号未注册
                            final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
                            textDialogBuilder.withMessageText("\n此号码未注册，是否继续获取验证码完成注册");
                            textDialogBuilder.withMessageTextSize(16);
                            textDialogBuilder.withMessageTextGravity(Gravity.CENTER);
                            textDialogBuilder.setSystemBar(R.color.status_bar_gray);
                            textDialogBuilder.withButton1Text("取消");
                            // Button 2 gets its "register now" label only when the register UI
                            // flag is on.
                            if (CustomVersionUtil.boolean_isNeedRegisterUI()) {
                                textDialogBuilder.withButton2Text("马上注册");
                            }
                            textDialogBuilder.withButton2TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                            textDialogBuilder.setButton1Click(view -> {
                                textDialogBuilder.dismiss();
                            });
                            // Switches the shared op type to "user_register" and requests a
                            // registration code for the same mobile.
                            textDialogBuilder.setButton2Click(view -> {
                                thirdLoginUserInfo.setOpType("user_register");
                                sendVerificationCodeForReg();
                                textDialogBuilder.dismiss();
                            });
                            textDialogBuilder.show();
                        } else if (verificationResult.getResultMessage() != null) {
                            ToastUtils.displayMind(getActivity(), verificationResult.getResultMessage());
                        }
                    }
                }
                // Re-enabled after every result, whether it succeeded, failed or opened the
                // dialog.
                btnNextStep.setEnabled(true);
            }
        }, SendVerificationCodeForResetPwd.Params.toParams(this.mobile, "android"));
    }

    /**
     * 发送验证码用于免密码登陆
     */
    private void sendVerificationCodeForLogin() {
        // Same offline guard as the other send methods.
        if (!NetWorkUtils.isAvailable(getActivity())) {
            ToastUtils.displayInMid(getActivity(), getString(R.string.network_disconnect));
            this.btnNextStep.setEnabled(true);
            return;
        }
        showDialog(R.color.status_bar_gray);
        this.sendVerificationCodeForLogin = new SendVerificationCodeForLogin();
        // This endpoint returns VerificationCodeResult rather than VerificationResult, but the
        // handling has the same shape.
        this.sendVerificationCodeForLogin.execute(new Subscriber<VerificationCodeResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                btnNextStep.setEnabled(true);
            }

            @Override
            public void onNext(VerificationCodeResult verificationCodeResult) {
                dismissDialog();
                if (verificationCodeResult != null) {
                    // On success the send flag and identification code go into the shared info,
                    // then the host advances.
                    if (verificationCodeResult.getResultCode() == 200) {//发送成功
                        thirdLoginUserInfo.setIsSendValidBtnEnable(true);
                        thirdLoginUserInfo.setIdentificationCode(verificationCodeResult.getIdentificationCode());
                        goNextStep();
                    } else {
                        thirdLoginUserInfo.setIsSendValidBtnEnable(false);
                        // For this endpoint the not-registered code is 506, not 504. The dialog
                        // offers switching to registration, and that switch changes only the
                        // shared op type.
                        if (verificationCodeResult.getResultCode() == 506) {//未注册的手机号
                            //对话框：该手机号未注册
                            final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
                            textDialogBuilder.withMessageText("\n此号码未注册，是否继续获取验证码完成注册");
                            textDialogBuilder.withMessageTextSize(16);
                            textDialogBuilder.withMessageTextGravity(Gravity.CENTER);
                            textDialogBuilder.setSystemBar(R.color.status_bar_gray);
                            textDialogBuilder.withButton1Text("取消");
                            if (CustomVersionUtil.boolean_isNeedRegisterUI()) {
                                textDialogBuilder.withButton2Text("马上注册");
                            }
                            textDialogBuilder.withButton2TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                            textDialogBuilder.setButton1Click(view -> {
                                textDialogBuilder.dismiss();
                            });
                            textDialogBuilder.setButton2Click(view -> {
                                thirdLoginUserInfo.setOpType("user_register");
                                sendVerificationCodeForReg();
                                textDialogBuilder.dismiss();
                            });
                            textDialogBuilder.show();
                        } else if (verificationCodeResult.getResultMessage() != null) {
                            ToastUtils.displayMind(getActivity(), verificationCodeResult.getResultMessage());
                        }
                    }
                }
                // Re-enabled after every result, so the user can retry or tap again after
                // dismissing the dialog.
                btnNextStep.setEnabled(true);
            }
        }, SendVerificationCodeForLogin.Params.toParams(this.mobile));
    }
}
