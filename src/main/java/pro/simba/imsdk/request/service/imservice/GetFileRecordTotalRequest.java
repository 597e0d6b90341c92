/*
 * Requests file-record totals for a session type and file type over a time window, reusing
 * GetOfflineFileRecordResult as the reply type. Positional string arguments are built,
 * remoteInvoke returns a request id, and waitNetWorkProcess waits on that id.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GetOfflineFileRecordResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.FileListType;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;

public class GetFileRecordTotalRequest extends RxBaseRequest<GetOfflineFileRecordResult> {

    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "getFileRecordTotal";

    public Observable<GetOfflineFileRecordResult> getFileRecordTotal(SessionType sessionType, FileListType fileType, int count, long beginTime, long endTime, boolean includeTime) {
        return wrap(()-> {
            List<String> args = new ArrayList<>(1);
            // There is no session id slot here. Both enums, in this order, go through
            // toJsonString. The numeric and boolean values become plain strings, for example
            // endTime 0 gives "0".
            args.add(toJsonString(sessionType));
            args.add(toJsonString(fileType));
            args.add(count + "");
            args.add(beginTime + "");
            args.add(endTime + "");
            args.add(includeTime + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            // The request id ties the wait to this invoke's reply.
            return waitNetWorkProcess(reqId, GetOfflineFileRecordResult.class);
        }).compose(applySchedulersMessage());
    }
}
