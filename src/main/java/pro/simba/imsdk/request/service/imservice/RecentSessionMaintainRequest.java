/*
 * Sends the remote recentSessionMaintain call on IMService for one session: the session id, type
 * and option are packed into a positional string list, the call is sent by service and method
 * name, and the returned request id is handed to waitNetWorkProcess to wait for a BaseResult, with
 * applySchedulersMessage composed onto the wrapped call.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.RecentSessionOption;
import pro.simba.imsdk.types.RecentSessionType;

import rx.Observable;

public class RecentSessionMaintainRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = IMService.class.getName();

    public static final String METHODNAME = "recentSessionMaintain";

    public Observable<BaseResult> recentSessionMaintainRequest(int sessionid, RecentSessionType sessionType, RecentSessionOption option) {
        return wrap(() -> {
            ArrayList<String> list = new ArrayList<>();
            // The id goes first as decimal text, so 42 becomes "42"; the type and option follow as
            // JSON, in that order.
            list.add(sessionid + "");
            list.add(toJsonString(sessionType));
            list.add(toJsonString(option));
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(this.applySchedulersMessage());
    }

}
