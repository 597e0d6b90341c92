/*
 * Asks the friend service to remove the friend group with the given id and returns the reply as an
 * Observable of BaseResult. Inside wrap it follows the same remoteInvoke-then-waitNetWorkProcess
 * sequence as the other friend requests here.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

public class RemoveFriendGroupRequest extends RxBaseRequest<BaseResult> {


    public static final String SERVICENAME = FriendService.class.getName();

    public static final String METHODNAME = "removeFriendGroup";

    public Observable<BaseResult> removeFriendGroup(int friendGroupId) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(1);
            list.add("" + friendGroupId);
            // The reqid links this call to the wait on the next line, so both must use the same
            // value.
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
