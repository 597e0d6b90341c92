/*
 * Requests the messages surrounding a given message id in a session. The invoke-and-wait work is
 * delegated to deferRequest with the service name, method name, argument list and result class.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.imsdk.handler.result.GetRoamingContextResult;
import pro.simba.imsdk.rx.RxDeferRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;

public class GetRoamingContextRequest extends RxDeferRequest<GetRoamingContextResult> {

    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "getRoamingContext";

    public Observable<GetRoamingContextResult> getRoamingContext(long sessionId, SessionType sessionType, String msgId, int count) {
        // Java evaluates generator(...) before deferRequest is entered, so the argument list is
        // built once, when this method is called.
        return deferRequest(SERVICENAME, METHODNAME, generator(sessionId, sessionType, msgId, count), GetRoamingContextResult.class);
    }


    public List<String> generator(long sessionId, SessionType sessionType, String msgId, int count) {
        List<String> args = new ArrayList<>(4);
        args.add(sessionId + "");
        args.add(toJsonString(sessionType));
        // Concatenating with "" turns a null msgId into the string "null" rather than throwing.
        args.add(msgId + "");
        args.add(count + "");
        return args;
    }
}
