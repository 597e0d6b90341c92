/*
 * Checks a password-reset verification code with the user service and emits a
 * CheckVerificationResult. It uses the same build-list, invoke and wait steps as the registration
 * check and differs only in the remote method name.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.CheckVerificationResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class CheckVerificationCodeForResetPwdRequest extends RxBaseRequest<CheckVerificationResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "checkVerificationCodeForResetPwd";
    
    /**
     * An empty body still runs the superclass no-argument constructor implicitly, the same as the
     * requests that call super() explicitly.
     */
    public CheckVerificationCodeForResetPwdRequest()
    {
    }
    
    public Observable<CheckVerificationResult> checkVerificationCodeForResetPwd(final String mobile, final String identificationCode,
            final String verificationCode)
    {
        return wrap(new Callable<CheckVerificationResult>()
        {
            @Override
            public CheckVerificationResult call() throws Exception
            {
                // The order matches the registration check: mobile, identification code,
                // verification code.
                List<String> param = new ArrayList<>(3);
                param.add(mobile);
                param.add(identificationCode);
                param.add(verificationCode);
                int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
                return waitNetWorkProcess(reqid, CheckVerificationResult.class);
            }
        }).compose(applySchedulers());
    }
}
