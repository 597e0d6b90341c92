/*
 * Sends one getUserGroups call carrying an update version and exposes the UserGroupsResult reply
 * as an Observable. The version is sent as a decimal string in a one-element list. The request id
 * from remoteInvoke and a new PublishSubject are registered with put, and IO schedulers are
 * composed on.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.UserGroupsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GetUserGroupsRequest extends RxBaseRequest<UserGroupsResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "getUserGroups";


    /**
     * No range check is made on updateVersion: zero or a negative value is sent as is, e.g. -1
     * becomes "-1".
     */
    public Observable<UserGroupsResult> getUserGroups(final int updateVersion) {
        return Observable.defer(() -> {
            List<String> params = new ArrayList<String>(1);
            params.add(updateVersion + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<UserGroupsResult> publishSubject = PublishSubject.create();
            put(reqId, publishSubject, UserGroupsResult.class);
            return publishSubject;
        }).compose(applySchedulersIo());
    }

}
