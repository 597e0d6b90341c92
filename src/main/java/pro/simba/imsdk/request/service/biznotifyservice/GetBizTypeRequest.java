/*
 * Fetches one business type by type code and version from the biz notify service. Both are sent as
 * strings, and the BizTypeResult read back for the request id is emitted, with threading from
 * applySchedulersIo.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BizTypeResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 * Title:  业务类型</p>
 * Description:   获取业务类型</p>
 */
public class GetBizTypeRequest extends RxBaseRequest<BizTypeResult> {

    public final static String METHODNAME = "getBizType";

    public final static String SERVICENAME = BizNotifyService.class.getName();

    public Observable<BizTypeResult> getBizType(String typeCode, short version) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(2);
            params.add(typeCode);
            // The short version is rendered as decimal text, so version 7 is sent as "7".
            params.add(version + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BizTypeResult result = waitNetWorkProcess(reqid, BizTypeResult.class);
            return result;
        }).compose(this.applySchedulersIo());
    }
}
