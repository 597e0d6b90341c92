/*
 * Fetches one business template by template code and version from the biz notify service and emits
 * the BizTemplateResult that waitNetWorkProcess yields for the request id. Threading comes from
 * applySchedulersIo.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BizTemplateResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 * Title:  业务模板</p>
 * Description:   获取业务模板</p>
 */
public class GetBizTemplateRequest extends RxBaseRequest<BizTemplateResult> {

    public final static String METHODNAME = "getBizTemplate";

    public final static String SERVICENAME = BizNotifyService.class.getName();

    public Observable<BizTemplateResult> getBizTemplate(String templateCode, short version) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(2);
            // The template code must come before the version, since the parameters are positional.
            params.add(templateCode);
            // The short version becomes text by concatenation, so version 12 is sent as "12".
            params.add(version + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BizTemplateResult result = waitNetWorkProcess(reqid, BizTemplateResult.class);
            return result;
        }).compose(this.applySchedulersIo());
    }
}
