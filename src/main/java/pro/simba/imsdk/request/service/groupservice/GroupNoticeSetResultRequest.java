/*
 * Fetches the notice settings result for one group as GroupNoticeActionSetsResult. It follows the
 * same steps as the other single-parameter requests: the group number goes out as a decimal string
 * through remoteInvoke, then put binds the request id to a new PublishSubject, with
 * applySchedulers composed.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GroupNoticeActionSetsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GroupNoticeSetResultRequest extends RxBaseRequest<GroupNoticeActionSetsResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "getGroupNoticeSetsResult";

    /**
     * There is no check on groupNumber here, so zero or negative numbers still produce a remote
     * call, unlike in GetGroupPublicInfoRequest.
     */
    public Observable<GroupNoticeActionSetsResult> getGroupNoticeSetsResult(final long groupNumber) {

        return Observable.defer(() -> {
            List<String> params = new ArrayList<String>(1);
            params.add(groupNumber + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            // The subject is created only after remoteInvoke has returned the id, because put
            // takes that id together with the subject.
            PublishSubject<GroupNoticeActionSetsResult> publishSubject = PublishSubject.create();
            put(reqId, publishSubject, GroupNoticeActionSetsResult.class);
            return publishSubject;
        }).compose(applySchedulers());
    }
}
