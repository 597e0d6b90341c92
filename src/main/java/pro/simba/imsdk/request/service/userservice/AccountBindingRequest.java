/*
 * Sends an account-binding call to the user service with an account, a verification code and an
 * identification code, and emits the reply as a BaseResult.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class AccountBindingRequest extends RxBaseRequest<BaseResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "accountBinding";
    
    public Observable<BaseResult> accountBinding(final String account, final String verificationCode, final String identificationCode)
    {
        return wrap(() -> {
            // The slots are positional: account, then verificationCode, then identificationCode.
            // The check requests put the identification code before the verification code, so the
            // two orders must not be confused.
            List<String> param = new ArrayList<>(3);
            param.add(account);
            param.add(verificationCode);
            param.add(identificationCode);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, BaseResult.class);
        })
                .compose(applySchedulers());
    }
}
