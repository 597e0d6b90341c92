/*
 * Talks to the server through ThriftClient to send an SMS code for a third-party login and to
 * check it, and reports outcomes back through the view. A successful send stores the mobile on the
 * held login info and starts the view's countdown. A successful check either exchanges the
 * returned login key for credentials and hands them to SSOUserRegisterActivity, or, when there is
 * no key, posts an EventBus event to switch fragments. The latest request of each kind is kept so
 * cancelRequest can cancel them when the view is destroyed.
 */
package cn.calnotra.activitys.sso.mobileverify;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import cn.calnotra.activitys.sso.SSOUserRegisterActivity;
import cn.calnotra.activitys.sso.model.CheckLoginKeyUtil;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.service.thrift.thirdlogin.CheckLoginKeyResult;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginResult;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.util.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.thriftlogin.CheckThirdLoginValidCodeRequest;
import com.android.volley.thrift.request.thriftlogin.SendThirdLoginValidCodeRequest;
import com.android.volley.thrift.response.listener.ThriftResponseListener;

import org.greenrobot.eventbus.EventBus;

public class SsoMobileVerifyPresenter implements SsoMobileVerifyContract.Presenter {

    /**
     * Only the most recent send and check requests are held; each call overwrites the previous
     * reference, so cancelRequest reaches only those.
     */
    private SendThirdLoginValidCodeRequest sendThirdLoginValidCodeRequest;
    private CheckThirdLoginValidCodeRequest checkThirdLoginValidCodeRequest;
    public ThirdLoginUserInfo thirdLoginUserInfo;

    @NonNull
    private final SsoMobileVerifyContract.View userRegisterView;

    public SsoMobileVerifyPresenter(SsoMobileVerifyContract.View userRegisterView, ThirdLoginUserInfo thirdLoginUserInfo) {
        this.userRegisterView = userRegisterView;
        this.thirdLoginUserInfo = thirdLoginUserInfo;
        // Registers itself with the view, so creating the presenter is what wires the fragment to
        // it.
        userRegisterView.setPresenter(this);
    }

    @Override
    public void sendThirdLoginValidCode(final String mobile, String sid) {
        ThriftResponseListener<Result> thriftResponseListener = new ThriftResponseListener<Result>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog the fragment opened before calling this
                // method; no message is shown.
                userRegisterView.dismissDialog();
            }

            @Override
            public void onResponse(Result response) {
                userRegisterView.dismissDialog();
                if (response != null) {
                    // Code 200 means the SMS was sent, so the mobile is remembered and the
                    // 60-second resend lock starts; any other code shows the server message if it
                    // has one.
                    if (response.getResultcode() == 200) {
                        thirdLoginUserInfo.setMobile(mobile);
                        userRegisterView.startTimeCount(60 * 1000, 1000);
                    } else if (!TextUtils.isEmpty(response.resultmsg)) {
                        Toast.makeText(userRegisterView.getActivity(), response.resultmsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        sendThirdLoginValidCodeRequest = new SendThirdLoginValidCodeRequest("", mobile, sid, thriftResponseListener, thriftResponseListener);
        // The request is queued asynchronously, and the one listener serves as both the success
        // and the error callback.
        ThriftClient.getInstance().addRequest(sendThirdLoginValidCodeRequest);

    }

    @Override
    public void checkThirdLoginValidCode(String thirdType, String thirdUserNbr, String mobile, String verifyId, String sid) {
        // Unlike sending, this method opens the dialog itself; every branch below closes it, and
        // the login-key branch does so only after its second request returns.
        userRegisterView.showDialog();
        ThriftResponseListener<ThirdLoginResult> thriftResponseListener = new ThriftResponseListener<ThirdLoginResult>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                userRegisterView.dismissDialog();
                ToastUtils.display(userRegisterView.getActivity(), "操作失败");
            }

            @Override
            public void onResponse(ThirdLoginResult response) {
                if (response == null) {
                    userRegisterView.dismissDialog();
                } else {
                    if (response.getResultcode() == 200) {
                        // A non-empty login key is exchanged through CheckLoginKeyUtil for an
                        // account number and password, which are passed to the host activity's
                        // toLoginActivity.
                        if (!TextUtils.isEmpty(response.getLoginKey())) {
                            //验证码校验成功，获取账号信息并登录
                            CheckLoginKeyUtil.checkLoginKey(userRegisterView.getActivity(), response.getLoginKey(), new ThriftResponseListener<CheckLoginKeyResult>() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    userRegisterView.dismissDialog();
                                }

                                @Override
                                public void onResponse(CheckLoginKeyResult result) {
                                    userRegisterView.dismissDialog();
                                    if (result != null && result.resultcode == 200) {
                                        // The credentials are forwarded only when the view is
                                        // hosted by SSOUserRegisterActivity; otherwise the success
                                        // is dropped without notice.
                                        if (userRegisterView.getActivity() != null && userRegisterView.getActivity() instanceof SSOUserRegisterActivity) {
                                            String loginUserNbr = result.loginUserNbr;
                                            String loginUserPwd = result.loginUserPwd;
                                            ((SSOUserRegisterActivity) userRegisterView.getActivity()).toLoginActivity(loginUserNbr, loginUserPwd);
                                        }
                                    }
                                }
                            });
                        } else {
                            // With no login key, the host activity is told over EventBus to show
                            // its next fragment.
                            userRegisterView.dismissDialog();
                            //验证码校验成功，切换页面
                            EventBus.getDefault().post(new SSOUserRegisterActivity.SwitchFragmentEvent());
                        }
                    } else {
                        // Any code other than 200 is a failed check, and the server's message is
                        // shown when present.
                        userRegisterView.dismissDialog();
                        //验证码校验失败
                        if (!TextUtils.isEmpty(response.resultmsg)) {
                            Toast.makeText(userRegisterView.getActivity(), response.resultmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        checkThirdLoginValidCodeRequest = new CheckThirdLoginValidCodeRequest("", thirdType, thirdUserNbr, mobile, verifyId, sid, thriftResponseListener, thriftResponseListener);
        ThriftClient.getInstance().addRequest(checkThirdLoginValidCodeRequest);
    }

    @Override
    public void cancelRequest() {
        if (sendThirdLoginValidCodeRequest != null) {
            sendThirdLoginValidCodeRequest.cancel();
        }
        if (checkThirdLoginValidCodeRequest != null) {
            checkThirdLoginValidCodeRequest.cancel();
        }
        // Also cancels the login-key exchange started after a successful check, which is not
        // stored in a field here.
        CheckLoginKeyUtil.cancel();
    }
}
