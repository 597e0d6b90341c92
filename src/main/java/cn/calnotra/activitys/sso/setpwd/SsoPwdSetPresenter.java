/*
 * Presenter for the password-setting screen that sends a Thrift request registering the
 * third-party user. On a 200 result with a non-empty login key it chains into CheckLoginKeyUtil to
 * validate that key. A successful key check moves to the login screen of the hosting
 * SSOUserRegisterActivity with the returned user number and password. The view's progress dialog
 * is shown before sending and dismissed on every error, null, keyless or non-200 outcome, and once
 * the key check answers.
 */
package cn.calnotra.activitys.sso.setpwd;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import cn.calnotra.activitys.sso.SSOUserRegisterActivity;
import cn.calnotra.activitys.sso.model.CheckLoginKeyUtil;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.service.thrift.thirdlogin.CheckLoginKeyResult;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginResult;

import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.thriftlogin.UserRegisterForThirdLoginRequest;
import com.android.volley.thrift.response.listener.ThriftResponseListener;

public class SsoPwdSetPresenter implements SsoPwdSetContract.Presenter {
    @NonNull
    SsoPwdSetContract.View pwdSetView;
    private UserRegisterForThirdLoginRequest userRegisterForThirdLoginRequest;
    private ThirdLoginUserInfo thirdLoginUserInfo;

    /**
     * Registers itself with the view through setPresenter, so building the presenter is what
     * injects it into the fragment.
     */
    public SsoPwdSetPresenter(SsoPwdSetContract.View ssoPwdSetFragment, ThirdLoginUserInfo thirdLoginUserInfo) {
        this.pwdSetView = ssoPwdSetFragment;
        ssoPwdSetFragment.setPresenter(this);
        this.thirdLoginUserInfo = thirdLoginUserInfo;
    }

    /**
     * Cancels the registration request from the latest userRegisterForThirdLogin call, if any, and
     * whatever key check CheckLoginKeyUtil last started, which may belong to another caller.
     */
    @Override
    public void cancleRequest() {
        if (userRegisterForThirdLoginRequest != null)
            userRegisterForThirdLoginRequest.cancel();
        CheckLoginKeyUtil.cancel();
    }

    @Override
    public void userRegisterForThirdLogin(String loginType, String thirdUserId, String mobile, String userName, String userPwd, String headImg, int sex, String sid) {
        pwdSetView.showDialog();
        ThriftResponseListener<ThirdLoginResult> thriftResponseListener = new ThriftResponseListener<ThirdLoginResult>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pwdSetView.dismissDialog();
            }

            @Override
            public void onResponse(ThirdLoginResult thirdLoginResult) {
                // A null result is treated as a failure with no message to show.
                if (thirdLoginResult == null) {
                    pwdSetView.dismissDialog();
                } else {
                    if (thirdLoginResult.getResultcode() == 200) {
                        if (!TextUtils.isEmpty(thirdLoginResult.getLoginKey())) {
                            // CheckLoginKeyUtil's own listener reports to SocialClient, and may
                            // toast a failure message, before this inner listener runs.
                            CheckLoginKeyUtil.checkLoginKey(pwdSetView.getActivity(), thirdLoginResult.getLoginKey(), new ThriftResponseListener<CheckLoginKeyResult>() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    pwdSetView.dismissDialog();
                                }

                                @Override
                                public void onResponse(CheckLoginKeyResult response) {
                                    pwdSetView.dismissDialog();
                                    // Navigation needs a 200 code and a host that is an
                                    // SSOUserRegisterActivity; otherwise only the dialog is
                                    // closed.
                                    if (response != null && response.resultcode == 200
                                            && pwdSetView.getActivity() != null
                                            && pwdSetView.getActivity() instanceof SSOUserRegisterActivity) {
                                        String nbr = response.loginUserNbr;
                                        String pwd = response.loginUserPwd;
                                        ((SSOUserRegisterActivity) pwdSetView.getActivity()).toLoginActivity(nbr, pwd);
                                    }
                                }
                            });
                        } else {
                            // A 200 code without a login key counts as failure, and the server
                            // message, if non-empty, is shown as a toast.
                            pwdSetView.dismissDialog();
                            if (!TextUtils.isEmpty(thirdLoginResult.resultmsg)) {
                                Toast.makeText(pwdSetView.getActivity(), thirdLoginResult.resultmsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        pwdSetView.dismissDialog();
                        if (!TextUtils.isEmpty(thirdLoginResult.resultmsg)) {
                            Toast.makeText(pwdSetView.getActivity(), thirdLoginResult.resultmsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        };
        // The same listener serves as both the success and the error callback; the first argument
        // is always an empty string here.
        userRegisterForThirdLoginRequest = new UserRegisterForThirdLoginRequest("", loginType, thirdUserId, mobile, userName, userPwd, headImg, sex, sid, thriftResponseListener, thriftResponseListener);
        ThriftClient.getInstance().addRequest(userRegisterForThirdLoginRequest);
    }
}
