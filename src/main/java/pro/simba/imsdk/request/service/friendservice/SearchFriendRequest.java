/*
 * Sends a search key to the friend service's searchFriend method and returns the reply as an
 * Observable of SearchFriendResult rather than BaseResult. For that reason waitNetWorkProcess is
 * given SearchFriendResult.class as the reply type.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.SearchFriendResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

public class SearchFriendRequest extends RxBaseRequest<SearchFriendResult> {

    public static final String SERVICENAME = FriendService.class.getName();

    public static final String METHODNAME = "searchFriend";

    public Observable<SearchFriendResult> searchFriend(String searchKey) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(1);
            // The key is added unchanged, with no trimming or empty check, so an empty key is
            // passed on as it is.
            list.add(searchKey);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, SearchFriendResult.class);
        }).compose(applySchedulers());
    }
}
