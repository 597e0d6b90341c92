/*
 * Fetches file records for one session within a time window. It packs six positional string
 * arguments into one remote invoke and waits on the reply as a GetOfflineFileRecordResult.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GetOfflineFileRecordResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;

public class GetFileRecordRequest extends RxBaseRequest<GetOfflineFileRecordResult> {

    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "getFileRecord";

    public Observable<GetOfflineFileRecordResult> getFileRecord(SessionType sessionType, int sessionId, int count, long beginTime, long endTime, boolean includeTime) {
        return wrap(() -> {
            // Arguments are positional strings, so the order of the adds fixes each value's slot.
            // Primitives go through string concatenation: count 20 becomes "20" and includeTime
            // true becomes "true". sessionType goes through toJsonString instead.
            List<String> args = new ArrayList<>(6);
            args.add(toJsonString(sessionType));
            args.add(sessionId + "");
            args.add(count + "");
            args.add(beginTime + "");
            args.add(endTime + "");
            args.add(includeTime + "");
            // The returned request id is the key waitNetWorkProcess uses to match this call with
            // its reply.
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqId, GetOfflineFileRecordResult.class);
        }).compose(applySchedulersMessage());
    }
}
