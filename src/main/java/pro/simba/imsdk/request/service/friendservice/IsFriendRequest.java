/*
 * Asks a remote service whether the given user is a friend and returns a BaseResult Observable.
 * The user number is sent as a one-element decimal string list, and the request id from
 * remoteInvoke is passed to waitNetWorkProcess. The answer comes back in the plain BaseResult type
 * rather than a dedicated result class.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

/**
 * 是否好友
 *
 */
public class IsFriendRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = FriendService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "isFriend"; //远端调用对应的方法

    /**
     * 是否好友
     *
     * @param userNumber 用户唯一标识
     */
    public Observable<BaseResult> isFriend(int userNumber) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(1);
            // userNumber 1001 is sent as ["1001"].
            list.add(userNumber + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
