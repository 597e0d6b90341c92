/*
 * Sends a message through the remote sendMessage call. A PublishSubject is then registered with
 * put under the call's request id, together with SendMessageResult, and that subject is returned
 * as the observable the caller subscribes to.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.SendMessageResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SendMessageRequest extends RxBaseRequest<SendMessageResult> {
    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "sendMessage";

    /**
     * Because of Observable.defer, the list is built and the call sent only on subscription, and
     * each new subscription sends it again; no scheduler transformer is composed here.
     */
    public Observable<SendMessageResult> sendMessage(String msgid, int sessionid, SessionType sessionType, MessageType messageType, String content) {
        return Observable.defer(() -> {
            List<String> list = new ArrayList<>(6);
            list.add(msgid);
            list.add(sessionid + "");
            list.add(toJsonString(sessionType));
            list.add(toJsonString(messageType));
            list.add(content);
            // The sixth entry is always an empty string, and msgid and content go in unchanged.
            list.add("");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            PublishSubject<SendMessageResult> publishSubject = PublishSubject.create();
            this.put(reqid, publishSubject, SendMessageResult.class);
            return publishSubject;
        });
    }
}
