/*
 * Checks a registration verification code with the user service and emits a
 * CheckVerificationResult. The callable given to wrap packs the arguments into a string list and
 * calls remoteInvoke to get a request id. It returns what waitNetWorkProcess produces for that id
 * and result class.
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

public class CheckVerificationCodeForRegRequest extends RxBaseRequest<CheckVerificationResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "checkVerificationCodeForReg";
    
    public CheckVerificationCodeForRegRequest()
    {
        super();
    }
    
    public Observable<CheckVerificationResult> checkVerificationCodeForReg(final String mobile, final String identificationCode,
            final String verificationCode)
    {
        return wrap(new Callable<CheckVerificationResult>()
        {
            @Override
            public CheckVerificationResult call() throws Exception
            {
                // The list carries no names, so only position tells the values apart: mobile, then
                // identification code, then verification code. Swapping the two codes would send
                // each one in the other's slot.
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
