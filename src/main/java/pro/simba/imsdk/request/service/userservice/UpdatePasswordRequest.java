/*
 * Sends an old password and a new password to the remote UserService's updatePassword method and
 * returns the BaseResult as an Observable, building and sending the request inside the Callable
 * given to wrap.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class UpdatePasswordRequest extends RxBaseRequest<BaseResult> {
    public final static String SERVICENAME = UserService.class.getName();
    public final static String METHODNAME = "updatePassword";


    /**
     *  设置新密码，如果原始密码为空或null,则是第一次设置密码
     * @param originalpwd   原始密码,如果原始密码为空或null,则是第一次设置密码
     * @param newpwd        新密码
     * @return Observable<BaseResult>
     *           code:请求状态(200:成功)
     *           reason:请求原因
     */
    public Observable<BaseResult> updatePassword(final String originalpwd, final String newpwd) {
        return wrap((Callable<BaseResult>)()->{
            List<String> args=new ArrayList<>(2);
            // originalpwd is added even when it is null or empty, since ArrayList accepts null;
            // that empty slot is the case the javadoc treats as a first-time set.
            args.add(originalpwd);
            args.add(newpwd);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqid,BaseResult.class);
        }).compose(applySchedulers());

    }
}
