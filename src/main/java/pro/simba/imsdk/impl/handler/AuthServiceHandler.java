/*
 * Receives authentication results, records login state in ClientData, and passes each result to
 * ResultHelper for JSON delivery. Only onLoginResult uses the method-named path; the others use
 * the request-id path.
 */
package pro.simba.imsdk.impl.handler;

import com.apkfuns.logutils.LogUtils;

import pro.simba.imsdk.data.ClientData;
import pro.simba.imsdk.handler.IAuthServiceHandler;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.impl.ResultHelper;

public class AuthServiceHandler implements IAuthServiceHandler {
    /**
     * 登录结果回调接口
     *
     * @param loginResult
     */
    @Override
    public void onLoginResult(int reqid, LoginResult loginResult) {
        // The login is recorded only for a non-null result with code 200. A failed or null result
        // leaves ClientData's flag as it was.
        if(loginResult != null && loginResult.getResultCode() == 200){
            ClientData.getInstance().setLoginSuccee(true);
            ClientData.getInstance().setLoginResult(loginResult);
        }
        LogUtils.i(loginResult);
        // Passes the fixed name "ONLOGINRESULT" so CallbackUtil receives that name along with the
        // request id.
        ResultHelper.onNofity("ONLOGINRESULT", reqid, loginResult);
    }


    @Override
    public void onSendVerificationCodeForLogin(int reqid, VerificationCodeResult verificationCodeResult) {
        ResultHelper.onNofity(reqid, verificationCodeResult);
    }

    /**
     * 注销回调接口
     *
     * @param baseResult
     */
    @Override
    public void onLogout(int reqid, BaseResult baseResult) {
        // The flag is cleared before forwarding and regardless of the result, including a null or
        // failed one.
        ClientData.getInstance().setLoginSuccee(false);
        ResultHelper.onNofity(reqid, baseResult);
    }


    @Override
    public void onGetUserPrivacy(int reqid, UserPrivacyResult userPrivacyResult) {
        ResultHelper.onNofity(reqid, userPrivacyResult);
    }

    @Override
    public void onEditUserPrivacy(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

}
