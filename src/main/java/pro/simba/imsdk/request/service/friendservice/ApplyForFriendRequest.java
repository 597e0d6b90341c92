/*
 * Sends a friend application to another user through a remote call and returns an
 * ApplyFriendResult Observable. The target user number, the message text and the friend group id
 * are placed in a positional three-element string list. The request id from remoteInvoke is then
 * resolved by waitNetWorkProcess.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

/**
 * 申请好友
 */
public class ApplyForFriendRequest extends RxBaseRequest<ApplyFriendResult> {
    public static final String SERVICENAME = FriendService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "applyForFriend"; //远端调用对应的方法

    /**
     *
     * @param userNumber 被申请人
     * @param applicationContent 申请内容
     * @param friendGroupId 好友分组ID
     * @return 申请好友
     */
    public Observable<ApplyFriendResult> applyForFriend(int userNumber, String applicationContent, int friendGroupId) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(3);
            list.add(userNumber + "");
            // The message is added without conversion, so a null applicationContent remains a null
            // element, while the ints around it become decimal strings.
            list.add(applicationContent);
            list.add(friendGroupId + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, ApplyFriendResult.class);
        }).compose(applySchedulers());
    }
}
