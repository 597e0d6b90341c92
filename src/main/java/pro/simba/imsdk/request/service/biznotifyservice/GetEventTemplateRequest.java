/*
 * Fetches one event template by event code and version from the biz notify service. The two values
 * go out as positional string parameters, and the EventTemplateResult that waitNetWorkProcess
 * yields for the request id is emitted, with threading from applySchedulersIo.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EventTemplateResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 * Title:  事件模板</p>
 * Description:   获取事件模板</p>
 */
public class GetEventTemplateRequest extends RxBaseRequest<EventTemplateResult> {

    public final static String METHODNAME = "getEventTemplate";

    public final static String SERVICENAME = BizNotifyService.class.getName();

    public Observable<EventTemplateResult> getEventTemplate(String eventCode, short version) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(2);
            params.add(eventCode);
            // Concatenating with an empty string turns the short into decimal text, so version 2
            // is sent as "2" after the event code.
            params.add(version + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            EventTemplateResult result = waitNetWorkProcess(reqid, EventTemplateResult.class);
            return result;
        }).compose(this.applySchedulersIo());
    }
}
