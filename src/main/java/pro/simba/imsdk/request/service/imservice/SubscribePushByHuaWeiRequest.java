/*
 * Sends the remote subscribePushByHuaWei call: the seven arguments become a positional string list
 * and the call is sent. A PublishSubject registered with put under the request id and BaseResult
 * is then returned, with applySchedulers composed on.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SubscribePushByHuaWeiRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "subscribePushByHuaWei";

    public Observable<BaseResult> subscribePushByHuaWei(String token, String packageName, boolean pushDetail, int muteBegin, int muteEnd,
                                                        boolean muteWhwnPcOnline, boolean repeatNotify) {
        // defer postpones building the list and sending the call until subscription, so each
        // subscription sends the call again.
        return Observable.defer(() -> {
            List<String> list = new ArrayList<>(7);
            list.add(token);
            list.add(packageName);
            // Booleans become "true" or "false" and ints become decimal text, so a muteBegin of 22
            // is sent as "22"; the token and package name go in unchanged.
            list.add(pushDetail + "");
            list.add(muteBegin + "");
            list.add(muteEnd + "");
            list.add(muteWhwnPcOnline + "");
            list.add(repeatNotify + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            PublishSubject<BaseResult> publishSubject = PublishSubject.create();
            this.put(reqid, publishSubject, BaseResult.class);
            return publishSubject;
        }).compose(this.applySchedulers());
    }
}
