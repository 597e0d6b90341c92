/*
 * Fetches the current user's own profile with a parameterless remote call and emits a
 * UserInfoResult.
 */
package pro.simba.imsdk.request.service.userservice;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class GetUserInfoRequest extends RxBaseRequest<UserInfoResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "getUserInfo";
    
    public Observable<UserInfoResult> getUserInfo()
    {
        // Unlike the other user-service requests, this one composes applyLoginSchedulers instead
        // of applySchedulers.
        return wrap(() -> {
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME);
            return waitNetWorkProcess(reqid, UserInfoResult.class);
        }).compose(applyLoginSchedulers());
    }
}
