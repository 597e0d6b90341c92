/*
 * Asks the remote group service for one group's public information and exposes the reply as an
 * RxJava Observable. The group number is sent as its decimal string in a one-element parameter
 * list. remoteInvoke returns a request id, and a new PublishSubject is handed to put under that id
 * along with GroupPublicInfoResult as the expected type.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GroupPublicInfoResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GetGroupPublicInfoRequest extends RxBaseRequest<GroupPublicInfoResult> {
    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "getGroupPublicInfo";

    /**
     * Because the work sits inside Observable.defer, nothing is sent until subscription, and each
     * new subscriber triggers its own remote call with a fresh request id.
     */
    public Observable<GroupPublicInfoResult> getGroupMember(final long groupNumber) {
        return Observable.defer(() -> {
            Observable<GroupPublicInfoResult> mObservable = null;
            // no request is sent for a non-positive group number
            if (groupNumber <= 0)
                return Observable.empty();
            List<String> params = new ArrayList<String>(1);
            // A long such as 1024 is sent as the text "1024".
            params.add(groupNumber + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<GroupPublicInfoResult> subject = PublishSubject.create();
            put(reqId, subject, GroupPublicInfoResult.class);
            mObservable = subject;
            return mObservable;
        }).compose(applySchedulersIo());
    }

}
