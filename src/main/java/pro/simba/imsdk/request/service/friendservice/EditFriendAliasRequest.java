/*
 * Changes the alias shown for a friend through a remote call and returns a BaseResult Observable.
 * The friend's number as a decimal string and the alias form a two-element positional list. The
 * request id from remoteInvoke goes to waitNetWorkProcess.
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
 * 修改好友备注名
 */
public class EditFriendAliasRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = FriendService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "editFriendAlias"; //远端调用对应的方法

    /**
     *
     * @param userNumber 需修改的好友number
     * @param friendAlias 好友备注名
     * @return 修改好友备注名
     */
    public Observable<BaseResult> editFriendAlias(int userNumber, String friendAlias) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(2);
            list.add(userNumber + "");
            // The alias is passed through as is, so an empty alias is sent as an empty string.
            list.add(friendAlias);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
