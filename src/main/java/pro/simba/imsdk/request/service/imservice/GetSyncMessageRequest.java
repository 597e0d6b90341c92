/*
 * Fetches sync messages for one session between two timestamps, capped by a byte maxCount. The
 * result is returned through a PublishSubject registered under the request id.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GetSyncMsgResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GetSyncMessageRequest extends RxBaseRequest<GetSyncMsgResult> {

    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "getSyncMessage";

    public Observable<GetSyncMsgResult> getSyncMessage(int sessionId, SessionType sessionType, long beginTimestamp, long endTimestamp, byte maxCount) {
        // defer makes the remote call happen at subscription time, once per subscriber, not when
        // this method is called.
        return Observable.defer(() -> {
            List<String> args = new ArrayList<>(5);
            args.add(sessionId + "");
            args.add(toJsonString(sessionType));
            args.add(beginTimestamp + "");
            args.add(endTimestamp + "");
            // maxCount is a byte, limited to -128 through 127, so 100 is sent as "100". Argument
            // order is positional and must match the order shown.
            args.add(maxCount + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            // The subject is given to put keyed by reqId so a later reply for that id can reach
            // it.
            PublishSubject<GetSyncMsgResult> result = PublishSubject.create();
            put(reqId, result, GetSyncMsgResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
