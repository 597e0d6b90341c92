/*
 * Sends one password to the remote UserService's validatePwdForAccountBinding method and returns
 * the ValidatePwdResult as an Observable. The Callable given to wrap builds a one-element list,
 * sends it with remoteInvoke, and passes the returned request id to waitNetWorkProcess.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.ValidatePwdResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class ValidatePwdForAccountBindingRequest extends RxBaseRequest<ValidatePwdResult> {
    public final static String SERVICENAME = UserService.class.getName();
    public final static String METHODNAME = "validatePwdForAccountBinding";


    /**
     * 验证密码是否正确,用于账号绑定
     * 
     * @param password
     * @return Observable<ValidatePwdResult
     *          code:请求状态(200:成功)
     *          reason:请求原因
     */
    public Observable<ValidatePwdResult> validatePwdForAccountBinding(String password) {
        return wrap((Callable<ValidatePwdResult>)()->{
            // password is not final yet the lambda captures it, which Java allows only while the
            // parameter is never reassigned.
            List<String> args=new ArrayList<>(1);
            args.add(password);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqid,ValidatePwdResult.class);
        }).compose(applySchedulers());
    }


}
