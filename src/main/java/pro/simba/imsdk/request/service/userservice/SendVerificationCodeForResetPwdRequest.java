/*
 * Asks the remote UserService for a password-reset code for a mobile number and returns the reply
 * as an Observable. The request is built and sent inside the Callable given to wrap.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.VerificationResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class SendVerificationCodeForResetPwdRequest extends RxBaseRequest<VerificationResult> {
    public final static String SERVICENAME = UserService.class.getName();
    public final static String METHODNAME = "sendVerificationCodeForResetPwd";


    /**
     * 通过短信发送验证码给用户，此验证码用户找回密码
     * @param mobile
     * @param clientInfo
     * @return Observable<VerificationResult code:请求状态(200:成功)></>
     */
    public Observable<VerificationResult> sendVerificationCodeForResetPwd(final String mobile, final String clientInfo) {
        return wrap((Callable<VerificationResult>)()->{
            // The arguments are positional: mobile must stay first and clientInfo second, because
            // the list is sent as is and its order is all that tells the two values apart.
            List<String> args=new ArrayList<>(2);
            args.add(mobile);
            args.add(clientInfo);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqid, VerificationResult.class);
        }).compose(applySchedulers());

    }



}
