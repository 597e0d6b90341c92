/*
 * Removes a friend through the friend service and returns the reply as an Observable of
 * BaseResult. The user number and the isUnFriend flag are passed as decimal strings, and the reply
 * comes from waitNetWorkProcess on the request id that remoteInvoke returns.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

public class RemoveFriendRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = FriendService.class.getName();

    public static final String METHODNAME = "removeFriend";

    public Observable<BaseResult> removeFriend(int userNumber, short isUnFriend) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(1);
            list.add("" + userNumber);
            // The short flag goes second, after the user number, as decimal text; for example, 1
            // becomes "1".
            list.add("" + isUnFriend);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
