/*
 * Submits a mobile number, verification code, user number, user name and password to the remote
 * UserService and returns the SetPwdResult as an Observable. Inside the Callable given to wrap,
 * the five values go into a string list, remoteInvoke returns a request id, and waitNetWorkProcess
 * turns that id into the typed result.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.SetPwdResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class SetPwdForRegRequest extends RxBaseRequest<SetPwdResult> {
    public final static String SERVICENAME = UserService.class.getName();
    public final static String METHODNAME = "setPwdForReg";

    /**
     * 通过用户期望提交的Key,用户名、密码和设备号注册用户，或者用于设置密码
     * @param mobile           手机号
     * @param commitKey        验证码.
     * @param userNumber       该参数为0,该参数可能将被废弃掉;设为0即可
     * @param userName         用户名
     * @param password         密码
     * @return Observable<SetPwdResult>
     *         code:请求状态(200:成功)
     *         uid:用户uid
     *         userCode:用户code
     */
    public Observable<SetPwdResult> setPwdForReg(final String mobile,final String commitKey,final int userNumber,final String userName,final String password) {
        return wrap((Callable<SetPwdResult>)()->{
            List<String> args=new ArrayList<>(5);
            args.add(mobile);
            args.add(commitKey);
            // The int becomes text because the argument list holds only strings, so the suggested
            // 0 is sent as "0".
            args.add(""+userNumber);
            args.add(userName);
            args.add(password);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqid,SetPwdResult.class);
        }).compose(applySchedulers());

    }


}
