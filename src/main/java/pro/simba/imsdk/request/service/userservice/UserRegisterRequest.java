/*
 * Sends six registration values to the remote UserService's userRegister method and returns the
 * RegisterResult as an Observable. The Callable given to wrap fills a list in a fixed order and
 * passes it to remoteInvoke for a request id. It then gets the typed result from
 * waitNetWorkProcess using that id.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.RegisterResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class UserRegisterRequest extends RxBaseRequest<RegisterResult> {
    public final static String SERVICENAME = UserService.class.getName();
    public final static String METHODNAME = "userRegister";

    /**
     * 通过用户期望提交的Key,用户名、密码和设备号注册用户，或者用于设置密码
     * @param mobile                注册的手机号
     * @param commitKey             期望提交的用户key
     * @param password               对于设置密码操作，密码不能为空;对于用户注册的操作，允许密码为空.
     * @param identificationCode       设备号,用于将历史数据进行转移.若为空，则不做数据转移
     * @param verificationCode          验证码1 对于系统配置需验证码注册功能，必须先发送验证码.
     * @param sid  验证码2
     * @return     Observable<RegisterResult
     *                    code:请求状态(200:成功)
     *                    uid:用户uid
     *                    userCode:用户code
     */
    public Observable<RegisterResult> userRegister(final String mobile, final String commitKey, final String password, String identificationCode, final String verificationCode,final String sid){
        // identificationCode is not declared final but is never reassigned, so the lambda can
        // still capture it; assigning to it anywhere in this method would stop the code compiling.
        return wrap((Callable<RegisterResult>)()->{
            // The six adds below fix each value's slot, so inserting or reordering one shifts
            // every later argument the remote method receives.
            List<String> args=new ArrayList<>(6);
            args.add(mobile);
            args.add(commitKey);
            args.add(password);
            args.add(identificationCode);
            args.add(verificationCode);
            args.add(sid);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqid,RegisterResult.class);
        }).compose(applySchedulers());


    }


}
