/*
 * Lets the user change the mobile number bound to their account. It shows the current number
 * masked, asks the server to send a verification code to a new number, and then submits the number
 * and code. A successful code send stores the identificationCode that the submit call passes
 * along. The two text watchers and the agreement checkbox keep flags that decide whether the
 * submit button is enabled. A Handler runs a 60-second countdown on the send button, and a
 * successful binding updates the in-memory user and the database, then posts an event.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MobileAuthenticationActivity;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.manager.OrganizationEditManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.checkbox.SmoothCheckBox;

import org.greenrobot.eventbus.EventBus;

import pro.simba.domain.interactor.user.AccountBinding;
import pro.simba.domain.interactor.user.SendVerificationCodeForAccountBinding;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.SendVerificationCodeResult;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Subscriber;

/**
 * 修改绑定手机
 */

public class ModifyMobileAuthenticationFragment extends SimbaBaseFragment {

    /**
     * Set by newInstance, so it holds the most recently created fragment; nothing in this file
     * reads it.
     */
    public static ModifyMobileAuthenticationFragment instance = null;

    public static ModifyMobileAuthenticationFragment newInstance() {
        instance = new ModifyMobileAuthenticationFragment();
        return instance;
    }

    @BindView(R.id.btn_send_validcode)
    Button    btnSendValidcode;
    @BindView(R.id.edit_mobile)
    EditText  editMobile;
    @BindView(R.id.edit_validcode)
    EditText  editValidcode;
    @BindView(R.id.text_bindMobile)
    TextView  textBindMobile;
    @BindView(pro.simba.imsdk.R.id.checkbox)
    SmoothCheckBox checkBox;
    @BindView(R.id.btn_ok)
    TextView  submitBtn;

    /**
     * Key read from the hosting MobileAuthenticationActivity; sendValidCode does nothing while it
     * is empty, so codes can only be sent when that activity is the host.
     */
    private String commitKey;
    /**
     * Seconds left on the resend countdown; reset to 60 on each successful send and decremented
     * once per handler tick.
     */
    private int    second       = 60;
    /**
     * True while a countdown runs; the mobile watcher checks it so that typing a valid number does
     * not re-enable the send button mid-countdown.
     */
    private boolean isSendCode   = false;
    /**
     * Together with the checkbox state, this flag and hasValidCode decide the submit button's
     * state; every listener recomputes it from all three.
     */
    private boolean hasPhoneNnmber = false;
    private boolean hasValidCode   = false;

    private AccountBinding                      accountBinding;
    private SendVerificationCodeForAccountBinding sendVerificationCodeForAccountBinding;

    /**
     * Token from a send that returned 200, passed to AccountBinding on submit; it stays null until
     * such a send happens.
     */
    private String identificationCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_authentication, container, false);
        // Fields must be bound here, before onViewCreated and initEvent dereference them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        initEvent();

        // Checked by default, so after this the submit button depends only on the two text flags
        // unless the user unchecks it.
        checkBox.setChecked(true);

        // getCurrentUser() must be non-null here, or the field access throws.
        textBindMobile.setText(String.format("您当前已认证的手机号码为:%s", TextUtil.hidePhoneNumber(GlobalVarData.getInstance().getCurrentUser().mobile)));

    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        // With any other host, commitKey stays null and the send button has no effect.
        if (getActivity() instanceof MobileAuthenticationActivity) {
            commitKey = ((MobileAuthenticationActivity) getActivity()).getCommitKey();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued countdown tick so none runs after the view is torn down.
        handler.removeMessages(0);
    }

    @OnClick(R.id.btn_send_validcode)
    public void sendValidCode() {

        if (!NetWorkUtils.isAvailable(getActivity()) || !AotImCom.getInstance().isOnLine()) {
            ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
        }

        // An empty commitKey makes the whole click a no-op.
        if (!TextUtils.isEmpty(commitKey)) {
            String mobileNumber = editMobile.getText().toString().trim();
            if (TextUtil.isEmpty(mobileNumber)) {
                editMobile.setError("手机号码不能为空");
            } else {
                // The dialog is closed in both onError and onNext, so each outcome of the request
                // dismisses it.
                showDialog();
                sendVerificationCodeForAccountBinding = new SendVerificationCodeForAccountBinding();
                sendVerificationCodeForAccountBinding.execute(new Subscriber<SendVerificationCodeResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                    }

                    @Override
                    public void onNext(SendVerificationCodeResult result) {
                        dismissDialog();

                        if (result != null) {
                            // Only code 200 starts the countdown: the token is stored, the button
                            // is disabled showing 60, and the first tick is scheduled one second
                            // later.
                            if (result.getResultCode() == 200) {
                                identificationCode = result.getIdentificationCode();
                                second = 60;
                                btnSendValidcode.setEnabled(false);
                                isSendCode = true;
                                btnSendValidcode.setText(String.format(getString(R.string.vaildCode), second + ""));
                                handler.sendEmptyMessageDelayed(0, 1000);
                            }
                            // The server message is toasted on success and failure alike;
                            // getActivity() is checked because the fragment may be detached when
                            // the result arrives.
                            if (getActivity() != null && !TextUtil.isEmpty(result.getResultMessage())) {
                                ToastUtils.display(getActivity(), result.getResultMessage());
                            }
                        }
                    }
                }, SendVerificationCodeForAccountBinding.Params.toParams(mobileNumber, commitKey));
            }

        }
    }


    /**
     * Each tick with second > 1 decrements the counter and reschedules itself 1000 ms later, so
     * the label goes 60, 59 … 1. The tick after 1 (about 60 s after the send), or any tick once
     * isSendCode is false, clears the flag, re-enables the button and restores its label.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (second > 1 && isSendCode) {
                second--;
                btnSendValidcode.setEnabled(false);
                btnSendValidcode.setText(String.format(getString(R.string.vaildCode), (second + "")));
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                isSendCode = false;
                btnSendValidcode.setEnabled(true);
                btnSendValidcode.setText("获取短信验证码");
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only exactly 11 characters count as a phone number; any other length disables both the
        // send and submit buttons.
        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtil.isEmpty(s.toString()) && s.length() == 11) {
                    // The send button is re-enabled only when no countdown is running, so a
                    // countdown in progress is not cut short by editing the number.
                    if (!isSendCode) btnSendValidcode.setEnabled(true);
                    hasPhoneNnmber = true;
                    if (hasValidCode && checkBox.isChecked()) {
                        submitBtn.setEnabled(true);
                    } else {
                        submitBtn.setEnabled(false);
                    }
                } else {
                    btnSendValidcode.setEnabled(false);
                    submitBtn.setEnabled(false);
                    hasPhoneNnmber = false;
                }
            }
        });


        editValidcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts; there is no length check.
                if (s != null && !TextUtil.isEmpty(s.toString())) {
                    hasValidCode = true;
                    if (hasPhoneNnmber && checkBox.isChecked()) {
                        submitBtn.setEnabled(true);
                    } else {
                        submitBtn.setEnabled(false);
                    }
                } else {
                    hasValidCode = false;
                    submitBtn.setEnabled(false);
                }
            }
        });

        // Recomputes the submit state from both text flags, so unchecking always disables submit.
        checkBox.setOnCheckedChangeListener((checkBox, isChecked) -> {
            if (isChecked && hasValidCode && hasPhoneNnmber) {
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setEnabled(false);
            }
        });
    }


    @OnClick(R.id.btn_ok)
    public void modifyBindMobile() {
        if (!NetWorkUtils.isAvailable(getActivity()) || !AotImCom.getInstance().isOnLine()) {
            ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
        }

        // Rechecks only for emptiness; the number is trimmed but the code is sent as typed.
        String mobile = editMobile.getText().toString().trim();
        if (TextUtil.isEmpty(mobile)) {
            editMobile.setError("手机号码不能为空");
            editMobile.requestFocus();
        } else {
            String validCode = editValidcode.getText().toString();
            if (TextUtil.isEmpty(validCode)) {
                editValidcode.setError("验证码不能为空");
                editValidcode.requestFocus();
            } else {
                showDialog();
                // A fresh interactor per click replaces the field, so onDestroy unsubscribes only
                // the latest request.
                accountBinding = new AccountBinding();
                accountBinding.execute(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        if (getActivity() != null) {
                            ToastUtils.display(getActivity(), "绑定失败，请重试");
                        }
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        dismissDialog();

                        if (result != null) {
                            // The message is shown before the code is checked, so failures still
                            // surface the server's text.
                            if (!TextUtil.isEmpty(result.getResultMessage())) {
                                ToastUtils.display(getActivity(), result.getResultMessage());
                            }
                            // On 200 the shared current-user object is changed in place: both
                            // bindMobile and mobile get the new number before the database writes
                            // and the event.
                            if (result.getResultCode() == 200) {
                                // 刷新用户信息
                                UserInfoBean userInfo = GlobalVarData.getInstance().getCurrentUser();
                                userInfo.bindMobile = mobile;
                                userInfo.mobile = mobile;

                                //更新到数据库中
                                OrganizationEditManager.updateUserBindMobile(GlobalVarData.getInstance().getCurrentUserId(), mobile);
                                // Inserts the mapped current-user row through the user DAO.
                                DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(userInfo));
                                // Tells subscribers that binding succeeded, carrying code 200 and
                                // the new number.
                                EventBus.getDefault().post(new MobileAuthenticationActivity.MobileAuthenticationEvent(200, mobile));
                                // Stops any countdown still running for the send button.
                                handler.removeMessages(0);
                            }
                        }

                    }
                }, AccountBinding.Params.toParams(mobile, validCode, identificationCode));
            }
        }
    }

    @OnClick(R.id.text_protocol)
    public void toProtocolActivity() {
        // Opens the URL stored under this key in a web view with the token appended; nothing
        // happens when no URL is configured.
        String url = SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_COPYRIGHT_URL);
        if (!TextUtil.isEmpty(url)) {
            ActivityUtil.toWebViewActivityAppendToken(getActivity(), url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each interactor is null until its request is first made; unsubscribing stops callbacks
        // from reaching a destroyed fragment.
        if (accountBinding != null) {
            accountBinding.unsubscribe();
        }

        if (sendVerificationCodeForAccountBinding != null) {
            sendVerificationCodeForAccountBinding.unsubscribe();
        }
    }
}
