/*
 * Fetches the business templates that belong to one business type code from the biz notify
 * service, and emits the BizTemplatesResult read back for the request id. Threading comes from
 * applySchedulersIo.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BizTemplatesResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 * Title:  业务模板</p>
 * Description:   根据业务类型获取业务模板</p>
 */
public class GetBizTemplatesRequest extends RxBaseRequest<BizTemplatesResult> {

    public final static String METHODNAME = "getBizTemplates";

    public final static String SERVICENAME = BizNotifyService.class.getName();

    public Observable<BizTemplatesResult> getBizTemplates(String bizTypeCode) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(1);
            // The business type code is the single parameter and selects which templates are
            // returned.
            params.add(bizTypeCode);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BizTemplatesResult result = waitNetWorkProcess(reqid, BizTemplatesResult.class);
            return result;
        }).compose(this.applySchedulersIo());
    }
}
