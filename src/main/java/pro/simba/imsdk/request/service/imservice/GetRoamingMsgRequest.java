/*
 * Fetches roaming messages for a session around a timestamp, with a front flag and a byte count.
 * The reply comes through a PublishSubject registered under the request id, not through wrap and
 * waitNetWorkProcess.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GetRoamingMsgResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GetRoamingMsgRequest extends RxBaseRequest<GetRoamingMsgResult> {
    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "getRoamingMsg";

    /**
     * 获取消息漫游信息
     *
     * @param timestamp   请求的时间戳
     * @param sessionType 请求的消息会话类型
     * @param sessionId   请求消息会话的id
     * @param count       需要数量
     */
    public Observable<GetRoamingMsgResult> getRoamingMsg(int sessionId, SessionType sessionType, long timestamp, boolean front, byte count) {
        // Observable.defer runs the lambda on each subscription, so every subscriber triggers its
        // own remoteInvoke and gets its own request id.
        return Observable.defer(() -> {
            List<String> args = new ArrayList<>(1);
            args.add(sessionId + "");
            args.add(toJsonString(sessionType));
            args.add(timestamp + "");
            args.add(front + "");
            // count is a byte, limited to -128 through 127, and 50 is sent as "50". Five values
            // are sent in this fixed positional order.
            args.add(count + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            // A PublishSubject only delivers items pushed after subscription. It is handed to put
            // with the request id and result class, and the lambda itself never emits into it.
            PublishSubject<GetRoamingMsgResult> result = PublishSubject.create();
            put(reqId, result, GetRoamingMsgResult.class);
            return result;
        }).compose(applySchedulersMessageIo());
    }
}
