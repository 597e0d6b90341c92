/*
 * Sends a refusal of a friend application to the friend service and returns the reply as an
 * Observable of BaseResult. Inside wrap, the request id that remoteInvoke returns is handed to
 * waitNetWorkProcess along with BaseResult.class.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

public class RefuseUserApplyFriendRequest extends RxBaseRequest<BaseResult> {


    public static final String SERVICENAME = FriendService.class.getName();

    public static final String METHODNAME = "refuseUserApplyFriend";

    public Observable<BaseResult> refuseUserApplyFriend(String applyCode, int userNumber, short foreverRefuse, String refuseContent) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(3);
            list.add(applyCode);
            list.add("" + userNumber);
            list.add("" + foreverRefuse);
            // Numbers become decimal text, so a userNumber of 42 gives "42". A null refuseContent
            // becomes the text "null", while a null applyCode is added as null.
            list.add("" + refuseContent);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
