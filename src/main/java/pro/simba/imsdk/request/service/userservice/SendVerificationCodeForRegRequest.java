/*
 * Asks for a registration verification code to be sent to a mobile number and emits a
 * VerificationResult. That is a different result type from the one the account-binding send uses.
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

public class SendVerificationCodeForRegRequest extends RxBaseRequest<VerificationResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "sendVerificationCodeForReg";
    
    public SendVerificationCodeForRegRequest()
    {
        super();
    }
    
    public Observable<VerificationResult> sendVerificationCodeForReg(final String mobile)
    {
        return wrap(new Callable<VerificationResult>()
        {
            @Override
            public VerificationResult call() throws Exception
            {
                // Only the mobile number is sent; unlike the reset and binding calls, no commit
                // key or identification code goes with this step.
                List<String> param = new ArrayList<>(1);
                param.add(mobile);
                int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
                // The class passed here sets which result type waitNetWorkProcess returns for this
                // request id.
                return waitNetWorkProcess(reqid, VerificationResult.class);
            }
        }).compose(applySchedulers());
    }
}
