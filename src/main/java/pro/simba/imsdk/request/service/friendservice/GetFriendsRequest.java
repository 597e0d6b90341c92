/*
 * Fetches the friend list from a remote service, passing the caller's current version number, and
 * returns a FriendsResult Observable. The request id from remoteInvoke is resolved by
 * waitNetWorkProcess.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

/**
 * 获取好友列表
 */
public class GetFriendsRequest extends RxBaseRequest<FriendsResult> {
    public static final String SERVICENAME = FriendService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "getFriends"; //远端调用对应的方法

    /**
     *
     * @param currentVersion 用户最新版本号<br/>
     * @return 获取好友列表
     */
    public Observable<FriendsResult> getFriends(int currentVersion) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(1);
            list.add(currentVersion + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, FriendsResult.class);
        }).compose(applySchedulersIo());
    }
}
