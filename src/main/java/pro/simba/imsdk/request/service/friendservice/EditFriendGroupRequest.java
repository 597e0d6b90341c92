/*
 * Renames a friend group through a remote call and returns a BaseResult Observable. The list holds
 * the group id first, as a decimal string, and then the new name. The request id returned by
 * remoteInvoke is resolved by waitNetWorkProcess.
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
 * 修改好友分组名称
 */
public class EditFriendGroupRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = FriendService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "editFriendGroup"; //远端调用对应的方法

    /**
     *
     * @param friendGroupId 分组id
     * @param friendGroupName 好友分组名称
     * @return 编辑好友分组名称
     */
    public Observable<BaseResult> editFriendGroup(int friendGroupId, String friendGroupName) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(2);
            // Group id 5 with the name "Work" yields ["5", "Work"]. The id must stay first because
            // the values carry no names.
            list.add(friendGroupId + "");
            list.add(friendGroupName);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
