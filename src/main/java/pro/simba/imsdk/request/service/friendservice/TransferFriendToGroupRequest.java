/*
 * Moves a friend into a friend group through the friend service's transferFriendToGroup method and
 * returns the reply as an Observable of BaseResult.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

public class TransferFriendToGroupRequest extends RxBaseRequest<BaseResult> {


    public static final String SERVICENAME = FriendService.class.getName();

    public static final String METHODNAME = "transferFriendToGroup";

    public Observable<BaseResult> transferFriendToGroup(int friendGroupId, int userNumber) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(1);
            // The order matters here: the group id is the first argument and the user number the
            // second, both as decimal text. Swapping these adds swaps the values passed to
            // remoteInvoke.
            list.add("" + friendGroupId);
            list.add("" + userNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
