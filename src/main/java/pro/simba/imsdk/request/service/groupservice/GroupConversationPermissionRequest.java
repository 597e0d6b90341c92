/*
 * Queries the conversation permission of one group and yields a GroupConversationPermissionResult.
 * The group id goes out as a decimal string in a single-element list, and the request id returned
 * by remoteInvoke is bound to a new PublishSubject through put. Unlike the fetches that use
 * applySchedulersIo, this one composes applySchedulers.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GroupConversationPermissionRequest extends RxBaseRequest<GroupConversationPermissionResult> {
    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "getGroupConversationPermission";

    /**
     * Deferred: each subscription makes a separate remote call, and no call happens if nobody
     * subscribes.
     */
    public Observable<GroupConversationPermissionResult> getGroupConversationPermission(final long groupId) {
        return Observable.defer(() -> {
            List<String> params = new ArrayList<String>(1);
            params.add(groupId + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<GroupConversationPermissionResult> publishSubject = PublishSubject.create();
            put(reqId, publishSubject, GroupConversationPermissionResult.class);
            return publishSubject;
        }).compose(applySchedulers());
    }
}
