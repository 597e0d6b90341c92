/*
 * Requests the session list for a last-message timestamp. The timestamp is the single string
 * argument, and the reply is awaited as a GetSessionListResult.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GetSessionListResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;

import rx.Observable;

public class GetSessionListRequest extends RxBaseRequest<GetSessionListResult> {

    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "getSessionList";

    public Observable<GetSessionListResult> getSessionList(long lastMsgTimestamp) {
        return wrap(() -> {
            List<String> args = new ArrayList<>(1);
            // The long is sent as its decimal string, for example 0 becomes "0". The request id
            // that remoteInvoke returns is what waitNetWorkProcess waits on.
            args.add(lastMsgTimestamp + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqId, GetSessionListResult.class);
        }).compose(applySchedulersMessageIo());
    }
}
