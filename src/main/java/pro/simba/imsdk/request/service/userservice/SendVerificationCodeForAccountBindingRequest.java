/*
 * Asks the user service to send a verification code for binding an account. It passes the account
 * and a commit key and emits a SendVerificationCodeResult.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.SendVerificationCodeResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class SendVerificationCodeForAccountBindingRequest extends RxBaseRequest<SendVerificationCodeResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "sendVerificationCodeForAccountBinding";
    
    public Observable<SendVerificationCodeResult> sendVerificationCodeForAccountBinding(final String account, final String commitKey)
    {
        return wrap(() -> {
            // There are two positional slots, account then commitKey. The list is built inside the
            // callable from the captured final arguments, so a new list is made each time the
            // callable runs.
            List<String> param = new ArrayList<>(2);
            param.add(account);
            param.add(commitKey);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, SendVerificationCodeResult.class);
        })
                .compose(applySchedulers());
    }
}
