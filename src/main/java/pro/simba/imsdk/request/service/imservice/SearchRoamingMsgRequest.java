/*
 * Builds the argument list for the remote searchRoamingMsg call and passes it, together with the
 * service and method names and the result class, to deferRequest, which returns an observable of
 * SearchRoamingMsgResult.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.imsdk.handler.result.SearchRoamingMsgResult;
import pro.simba.imsdk.rx.RxDeferRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;

public class SearchRoamingMsgRequest extends RxDeferRequest<SearchRoamingMsgResult> {
    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "searchRoamingMsg";

    public Observable<SearchRoamingMsgResult> searchRoamingMsg(int sessionId, SessionType sessionType, String keyword, long beginTime, long endTime, byte count) {
        return deferRequest(SERVICENAME, METHODNAME, generator(sessionId, sessionType, keyword, beginTime, endTime, count), SearchRoamingMsgResult.class);
    }

    /**
     * Keeps the order the call sends: id, JSON session type, keyword, begin time, end time, count.
     * Every entry except the type becomes text through concatenation, so a null keyword is stored
     * as "null", and the byte count can only be -128 to 127.
     */
    public List<String> generator(int sessionId, SessionType sessionType, String keyword, long beginTime, long endTime, byte count) {
        List<String> list = new ArrayList<>(6);
        list.add(sessionId + "");
        list.add(toJsonString(sessionType));
        list.add(keyword + "");
        list.add(beginTime + "");
        list.add(endTime + "");
        list.add(count + "");
        return list;
    }
}
