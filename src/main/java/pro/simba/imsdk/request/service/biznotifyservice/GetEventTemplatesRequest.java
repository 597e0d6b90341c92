/*
 * Fetches the display templates for one business type code from the notification service as an
 * RxJava Observable. Inside wrap, the code is sent as the only remote argument through
 * AotImClient. The request id that remoteInvoke returns goes to waitNetWorkProcess with
 * EventTemplatesResult as the expected type, and applySchedulersIo is then applied to the stream.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EventTemplatesResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 *
 * 通知-获取事件的展示模板
 *
 */
public class GetEventTemplatesRequest extends RxBaseRequest<EventTemplatesResult> {

    public static final String SERVICENAME = BizNotifyService.class.getName();
    public static final String METHODNAME = "getEventTemplates";

    public Observable<EventTemplatesResult> getEventTemplates(String bizTypeCode) {
        return wrap(() -> {
            List<String> param = new ArrayList<>(1);
            // This is the single positional argument of getEventTemplates.
            param.add(bizTypeCode);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, EventTemplatesResult.class);
        }).compose(applySchedulersIo());
    }

}
