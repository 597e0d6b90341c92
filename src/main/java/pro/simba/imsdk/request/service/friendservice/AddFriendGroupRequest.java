/*
 * Creates a friend group with the given name through a remote call and yields an
 * AddFriendGroupResult Observable. The name is the single list argument. The request id from
 * remoteInvoke is passed to waitNetWorkProcess to obtain the result.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.AddFriendGroupResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

/**
 * 添加好友分组
 */
public class AddFriendGroupRequest extends RxBaseRequest<AddFriendGroupResult> {
    public static final String SERVICENAME = FriendService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "addFriendGroup"; //远端调用对应的方法

    /**
     *
     * @param friendGroupName 好友分组名称
     * @return AddFriendGroupResult
     */
    public Observable<AddFriendGroupResult> addFriendGroup(String friendGroupName) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(1);
            // Appending an empty string turns a null name into the four-character text "null"
            // rather than a null element.
            list.add(friendGroupName + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, AddFriendGroupResult.class);
        }).compose(applySchedulers());
    }
}
