/*
 * Shows a password-setting screen used for third-party-login registration, normal registration and
 * password recovery, and logs the user in once the server accepts the password. onViewCreated
 * takes a ThirdLoginUserInfo from the host activity, and initComponent copies its op type, mobile,
 * codes and user number into fields and restyles header views owned by that activity. Two text
 * watchers keep userName, password and the hasUserName/hasPassword flags in step, and enable the
 * confirm button only when both flags are set. The confirm click checks the password, then sends
 * one of three requests according to opType; each success path ends in requestLogin, which records
 * the account and calls LoginProxy.
 */
package cn.calnotra.activitys.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.UserAccountUnityActivity;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.sso.SSOUserRegisterActivity;
import cn.calnotra.activitys.sso.model.CheckLoginKeyUtil;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.CustomDialogUtils;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.service.thrift.thirdlogin.CheckLoginKeyResult;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginResult;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TelephoneUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.thriftlogin.UserRegisterForThirdLoginRequest;
import com.android.volley.thrift.response.listener.ThriftResponseListener;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.user.ResetPwd;
import pro.simba.domain.interactor.user.SetPwdForReg;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.SetPwdResult;

import rx.Subscriber;

/**
 * Gets its data only from SSOUserRegisterActivity or UserAccountUnityActivity hosts, and looks up
 * the header views it hides and relabels in the host activity's layout, so that layout must
 * contain them.
 */
public class PasswordSetFragment extends SimbaBaseFragment {
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.img_mobile_clear)
    ImageView imgMobileClear;
    @BindView(R.id.img_password_eye)
    ImageView imgPasswordEye;
    @BindView(R.id.btn_set_login)
    Button btnSetLogin;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.edit_name)
    EditText editTextName;
    @BindView(R.id.edit_name_layout)
    RelativeLayout editNameLayout;
    @BindView(R.id.skip_phone_tv)
    TextView skipPhoneTv;
    @BindView(R.id.skip_show_layout)
    LinearLayout skipShowLayout;

    /**
     * password stays null until the password watcher first fires; after that it holds the field
     * text or "".
     */
    private String mobile,password;
    private String userName,oldPassword;
    /**
     * Starts as "" so the equals checks in onResume and initComponent work before initComponent
     * copies the real value; the values acted on are "wx_login", "user_register" and "forgot_pwd".
     */
    private String opType = "";
    private String commitKey;
    /**
     * A value of 0 makes the success handlers log in with mobile instead; setPwdForReg overwrites
     * it with the number the server returns.
     */
    private long userNumber;
    private String validCode;
    private String identificationCode;

    private ImageView leftIv;//控件
    private TextView leftTv;//控件
    private Button rightBtn;//控件
    private LinearLayout rightLayout;//右侧布局

    /**
     * hasUserName is forced true outside the register flow, where the name field is hidden;
     * hasPassword means the password has at least six characters.
     */
    private boolean hasUserName = false;
    private boolean hasPassword = false;

    /**
     * The use cases and the Thrift request are kept in fields so onDestroyView can stop them.
     */
    private SetPwdForReg setPwdForReg;

    private ResetPwd resetPwd;

    private UserRegisterForThirdLoginRequest userRegisterForThirdLoginRequest;

    ThirdLoginUserInfo thirdLoginUserInfo;
    /**
     * Read after initComponent sets the visible-password type; the eye toggle uses it to switch
     * back.
     */
    private int defaultInputType;
    @BindView(R.id.btn_skip_login)
    Button skipBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setpassword, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any other host leaves thirdLoginUserInfo null, and initComponent then backs out of the
        // screen.
        if(getActivity() instanceof SSOUserRegisterActivity){
            thirdLoginUserInfo = ((SSOUserRegisterActivity) getActivity()).getThirdLoginUserInfo();
        }else if(getActivity() instanceof UserAccountUnityActivity){
            thirdLoginUserInfo = ((UserAccountUnityActivity) getActivity()).getThirdLoginUserInfo();
        }
        // initComponent must run first: initEvent attaches a listener to rightBtn, which
        // initComponent looks up, and the watchers depend on the hasUserName value that
        // initComponent may preset.
        initComponent();
        initEvent();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus goes to the name field in the register flow, because only there is it visible;
        // otherwise it goes to the password field.
        if(opType.equals("user_register")){
            KeyBoardUtil.showKeyBoard(editTextName);
        }else{
            KeyBoardUtil.showKeyBoard(editPassword);
        }

        // With an SSO host only the plain phone line is shown. Otherwise a known userName swaps to
        // the skip layout and shows the header's right area, while the header button and the
        // in-page skip button stay hidden.
        if(getActivity() instanceof SSOUserRegisterActivity){
            phoneTv.setText("手机号：" + TextUtil.getCustomFormatNumber(mobile));
        } else{
            if(userName != null && !"".equals(userName)){
                phoneTv.setVisibility(View.GONE);
                skipShowLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.GONE);
                rightBtn.setText("跳过");
                skipBtn.setVisibility(View.GONE);
                skipPhoneTv.setText("手机号：" + TextUtil.getCustomFormatNumber(mobile));
            }else {
                phoneTv.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.GONE);
                skipBtn.setVisibility(View.GONE);
                skipShowLayout.setVisibility(View.GONE);
                phoneTv.setText("手机号：" + TextUtil.getCustomFormatNumber(mobile));
            }
        }

        // The header back controls are hidden on this screen.
        leftTv.setVisibility(View.GONE);
        leftIv.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The pending Thrift request is cancelled and both use cases are unsubscribed, because their
     * callbacks touch btnSetLogin and the progress dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userRegisterForThirdLoginRequest != null) {
            userRegisterForThirdLoginRequest.cancel();
        }
        if (setPwdForReg != null) {
            setPwdForReg.unsubscribe();
        }
        if (resetPwd != null) {
            resetPwd.unsubscribe();
        }
    }

    @OnClick({R.id.img_mobile_clear, R.id.img_password_eye, R.id.btn_set_login, R.id.btn_skip_login})
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs, so a double tap cannot send two
        // requests.
        if (CommonUtil.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.img_mobile_clear:
                // The clear icon empties the password field; the watcher then hides the icon and
                // resets password to "".
                editPassword.setText("");
                break;
            case R.id.img_password_eye:
                // Switches the field between a visible and a masked type, using defaultInputType
                // as the type to restore.
                CommonUtil.chosePassWordInputType(editPassword, imgPasswordEye, defaultInputType);
                break;
            case R.id.btn_set_login:
                // Checks run in this order: empty, contains spaces, fails the password rule. Each
                // failure re-enables the button so the user can retry.
                if("".equals(password)){
                    ToastUtils.display(getActivity(),R.string.please_enter_password);
                    btnSetLogin.setEnabled(true);
                }else if(!RegexUtils.checkSpace(password)){
                    ToastUtils.display(getActivity(),"密码不能含空格哦");
                    btnSetLogin.setEnabled(true);
                }else if(!RegexUtils.isPassWord(password)){
                    ToastUtils.display(getActivity(),R.string.entered_passwords_short);
                    btnSetLogin.setEnabled(true);
                }else {
                    //显示完善个人信息 Dialog

                    SharePrefs.set(SimbaApplication.mContext, "isShowImproveInfoDialog", true);
                    // The button is disabled before a request is sent so a second submit cannot
                    // start; each request's callbacks enable it again.
                    btnSetLogin.setEnabled(false);
                    if(opType != null && opType.equals("wx_login")){
                        // The third-party register call passes no head image and a fixed sex value
                        // of 1.
                        userRegisterForThirdLogin(thirdLoginUserInfo.getType(),
                                thirdLoginUserInfo.getThirdUserId(),
                                mobile, userName, password,
                                null, 1, CustomVersionUtil.str_client_sid());
                    }else if(opType != null && opType.equals("user_register")){
                        setPwdForReg();
                    }else if(opType != null && opType.equals("forgot_pwd")){
                        resetPwd();
                    }
                }
                break;
            case R.id.btn_skip_login:
                // The skip path logs in with the stored verification codes instead of setting a
                // password.
                showDialog();
                LoginManager.getInstance().verificationCodeLogin(mobile,identificationCode,validCode);
                break;
        }
    }

    /**
     * Copies the host's registration data into fields and prepares the field and header views;
     * onViewCreated calls it before initEvent.
     */
    protected void initComponent() {
        if(thirdLoginUserInfo == null){
            getActivity().onBackPressed();
        }else{
            opType = thirdLoginUserInfo.getOpType();
            mobile = thirdLoginUserInfo.getMobile();
            validCode = thirdLoginUserInfo.getValidCode();
            userName = thirdLoginUserInfo.getUserName();
            userNumber = thirdLoginUserInfo.getUserNumber();
            oldPassword = thirdLoginUserInfo.getUserPwd();
            commitKey = thirdLoginUserInfo.getCommitKey();
            identificationCode = thirdLoginUserInfo.getIdentificationCode();
        }

        // The password starts out readable, with the default typeface rather than a monospace one.
        editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        editPassword.setTypeface(Typeface.DEFAULT);

        // These header views belong to the activity layout, not the fragment's, so they are found
        // through getActivity().
        leftIv = (ImageView) getActivity().findViewById(R.id.header_btn_left);
        leftTv = (TextView) getActivity().findViewById(R.id.header_text_back);
        rightLayout = (LinearLayout) getActivity().findViewById(R.id.header_layout_right);
        rightBtn = (Button) getActivity().findViewById(R.id.header_btn_right);

        TextView mTitleText = (TextView) getActivity().findViewById(R.id.header_text_title);
        rightBtn.setTextColor(getResources().getColor(R.color.black));
        mTitleText.setTextColor(getResources().getColor(R.color.black));
        mTitleText.setText("设置密码");

        defaultInputType = editPassword.getInputType();
        // When the field reports this exact type, the eye icon starts in its activated state to
        // match the visible text.
        if(defaultInputType == 0x00000090) {
            imgPasswordEye.setActivated(true);
        }

        // Outside registration the name row is hidden and hasUserName is preset, so only the
        // password decides whether the button is enabled.
        if(opType.equals("user_register")){
            editNameLayout.setVisibility(View.VISIBLE);
        }else {
            editNameLayout.setVisibility(View.GONE);
            hasUserName = true;
        }
    }

    @Override
    protected void initEvent() {
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as a name; clearing the field sets userName to "" and
                // disables the button.
                String string = s.toString();
                if(string.length() > 0){
                    userName = string;
                    hasUserName = true;
                }else {
                    userName = "";
                    hasUserName = false;
                }
                if(hasUserName && hasPassword){
                    btnSetLogin.setEnabled(true);
                }else {
                    btnSetLogin.setEnabled(false);
                }

            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if(string.length() > 0){
                    imgMobileClear.setVisibility(View.VISIBLE);
                    password = string;
                }else {
                    imgMobileClear.setVisibility(View.INVISIBLE);
                    password = "";
                }
                // "abc12" gives false and "abc123" gives true; the button is enabled only when a
                // name is also present.
                hasPassword = string.length() >= 6;
                if(hasUserName && string.length() >= 6){
                    btnSetLogin.setEnabled(true);
                }else {
                    btnSetLogin.setEnabled(false);
                }
            }
        });

        // The header right button logs in with the old password stored in the host data, with
        // isMd5 set to true.
        rightBtn.setOnClickListener((view)->requestLogin(mobile, oldPassword, true));
    }

    private void userRegisterForThirdLogin(String loginType, String thirdUserId, String mobile,
                                           String userName, String userPwd, String headImg, int sex, String sid) {

        // The flow is: register with the server; on a 200 result carrying a login key, check that
        // key; on a 200 from the check, log in with the returned number and password, but only
        // when the host is SSOUserRegisterActivity.
        showDialog(R.color.status_bar_gray);
        ThriftResponseListener<ThirdLoginResult> thriftResponseListener = new ThriftResponseListener<ThirdLoginResult>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                // Which error dialog appears depends on whether the device currently has a
                // network.
                if (!TelephoneUtil.isNetworkAvailable(getActivity())) {
                    CustomDialogUtils.showNetWorkUselessDialog(getActivity(), volleyError.errcode);
                } else {
                    CustomDialogUtils.showNetworkAbnormalDialog(getActivity(), volleyError.errcode);
                }
                btnSetLogin.setEnabled(true);
            }

            @Override
            public void onResponse(ThirdLoginResult thirdLoginResult) {
                if (thirdLoginResult == null) {
                    dismissDialog();
                    return;
                }
                // A 200 result without a login key only shows the server message. Any other code
                // shows the server message, or a default failure text when the message is empty.
                if (thirdLoginResult.getResultcode() == 200) {
                    if (!TextUtils.isEmpty(thirdLoginResult.getLoginKey())) {
                        CheckLoginKeyUtil.checkLoginKey(getActivity(), thirdLoginResult.getLoginKey(), new ThriftResponseListener<CheckLoginKeyResult>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissDialog();
                                if (!TelephoneUtil.isNetworkAvailable(getActivity())) {
                                    CustomDialogUtils.showNetWorkUselessDialog(getActivity(), error.errcode);
                                } else {
                                    CustomDialogUtils.showNetworkAbnormalDialog(getActivity(), error.errcode);
                                }
                            }

                            @Override
                            public void onResponse(CheckLoginKeyResult response) {
                                dismissDialog();

                                if (response != null) {
                                    if (response.resultcode == 200 && getActivity() != null && getActivity() instanceof SSOUserRegisterActivity) {

                                        String nbr = response.loginUserNbr;
                                        String pwd = response.loginUserPwd;
                                        requestLogin(nbr, pwd, false);
                                    }
                                }
                            }
                        });
                    } else {
                        dismissDialog();
                        if (!TextUtils.isEmpty(thirdLoginResult.resultmsg))
                            Toast.makeText(getActivity(), thirdLoginResult.resultmsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissDialog();
                    ToastUtils.displayInMid(getActivity(), TextUtils.isEmpty(thirdLoginResult.resultmsg) ? "设置失败" : thirdLoginResult.resultmsg);
                }
                // Runs for every non-null response, so the button is enabled again while the
                // login-key check may still be pending.
                btnSetLogin.setEnabled(true);
            }
        };

        // The same listener serves as both the success and the error listener, and the first
        // argument is an empty string.
        userRegisterForThirdLoginRequest = new UserRegisterForThirdLoginRequest(
                "", loginType, thirdUserId, mobile, userName, userPwd, headImg, sex, sid, thriftResponseListener,thriftResponseListener);

        // The request is queued on the shared Thrift client and kept in a field so onDestroyView
        // can cancel it.
        ThriftClient.getInstance().addRequest(userRegisterForThirdLoginRequest);
    }

    /**
     * Closes any progress dialog, records the account through saveAccount (passing isMd5 along),
     * then starts the login with the same credentials.
     */
    protected void requestLogin(String userName, String password, boolean isMd5){
        dismissDialog();

        saveAccount(userName, password, isMd5);

        LoginProxy.getInstance().login(userName, password);
    }

    /**
     * Looks up a stored account by user name, or creates a new one if none exists. It then marks
     * the account for auto-login, sets its password and name, and publishes it through
     * GlobalVarData.
     */
    public void saveAccount(String userName, String password, boolean isMd5) {
        RxManager.getInstance().doSubscribe(DaoFactory.getInstance().getAccountDao().searchByUserName(userName),
                (accountTable) -> {
                    AccountTable mAccount = accountTable;
                    if (mAccount == null)
                        mAccount = new AccountTable();
                    mAccount.setAutoLogin(1);
                    mAccount.setPassword(password);
                    mAccount.setUsername(userName);
                    GlobalVarData.getInstance().setAccount(mAccount);
                });
    }

    private void setPwdForReg() {
        // An offline device gets a toast and the request is skipped before any progress dialog is
        // shown.
        if (!NetWorkUtils.isAvailable(getActivity())){
            ToastUtils.displayInMid(getActivity(), getString(R.string.network_disconnect));
            return;
        }
        showDialog(R.color.status_bar_gray);
        // A new use case is created on each submit and stored so onDestroyView can unsubscribe it.
        setPwdForReg = new SetPwdForReg();
        setPwdForReg.execute(new Subscriber<SetPwdResult>() {
                                 @Override
                                 public void onCompleted() {

                                 }

                                 @Override
                                 public void onError(Throwable e) {
                                     dismissDialog();
                                     btnSetLogin.setEnabled(true);
                                     ToastUtils.displayInMid(getActivity(), "设置失败");
                                 }

                                 @Override
                                 public void onNext(SetPwdResult setPwdResult) {
                                     // On code 200 the returned user number picks the login id: 0
                                     // logs in with mobile, and 10086 logs in with "10086". Any
                                     // other result shows the server message when the result is
                                     // not null.
                                     if(setPwdResult != null && setPwdResult.getResultCode() == 200){
                                         userNumber = setPwdResult.getUserNumber();
                                         String user;
                                         if(userNumber == 0){
                                             user = mobile ;
                                         } else {
                                             user = userNumber + "";
                                         }
                                         requestLogin(user,password, false);
                                     }else{
                                         dismissDialog();
                                         if(setPwdResult != null){
                                             ToastUtils.displayInMid(getActivity(), setPwdResult.getResultMessage());
                                         }
                                     }
                                     // The button is enabled again after every onNext, whether the
                                     // call succeeded or failed.
                                     btnSetLogin.setEnabled(true);
                                 }

                             }

                , SetPwdForReg.Params.toParams(mobile, commitKey, userNumber, userName, password));
    }


    /**
     * Works like setPwdForReg, except the server returns no user number, so the login id comes
     * from the userNumber that initComponent copied in, falling back to mobile when it is 0.
     */
    private void resetPwd() {
        if (!NetWorkUtils.isAvailable(getActivity())){
            ToastUtils.displayInMid(getActivity(), getString(R.string.network_disconnect));
            return;
        }
        showDialog(R.color.status_bar_gray);
        resetPwd = new ResetPwd();
        resetPwd.execute(new Subscriber<BaseResult>() {
                                 @Override
                                 public void onCompleted() {

                                 }

                                 @Override
                                 public void onError(Throwable e) {
                                     dismissDialog();
                                     btnSetLogin.setEnabled(true);
                                     ToastUtils.displayInMid(getActivity(), "设置失败");
                                 }

                                 @Override
                                 public void onNext(BaseResult baseResult) {
                                     // Only code 200 leads to login. Any other code dismisses the
                                     // dialog and shows the server message.
                                     if(baseResult != null && baseResult.getResultCode() == 200){
                                         String user;
                                         if(userNumber == 0){
                                             user = mobile ;
                                         } else {
                                             user = userNumber + "";
                                         }
                                         requestLogin(user,password, false);
                                     }else{
                                         dismissDialog();
                                         if(baseResult != null){
                                             ToastUtils.displayInMid(getActivity(), baseResult.getResultMessage());
                                         }
                                     }
                                     // The button is enabled again after every onNext, as in
                                     // setPwdForReg.
                                     btnSetLogin.setEnabled(true);
                                 }

                             }

                , ResetPwd.Params.toParams(mobile, commitKey, userNumber, password));
    }
}
