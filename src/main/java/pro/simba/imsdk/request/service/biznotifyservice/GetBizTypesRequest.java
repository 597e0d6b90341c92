/*
 * Fetches every business type from the biz notify service and emits the BizTypesResult read back
 * for the request id, with threading from applySchedulersIo.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BizTypesResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 * Title:  业务类型</p>
 * Description:   获取业务类型</p>
 */
public class GetBizTypesRequest extends RxBaseRequest<BizTypesResult> {

    public final static String METHODNAME = "getBizTypes";

    public final static String SERVICENAME = BizNotifyService.class.getName();

    public Observable<BizTypesResult> getBizTypes() {
        return wrap(() -> {
            // The list is given capacity 1 but stays empty, so the remote call carries no
            // arguments; only the method name selects the data.
            List<String> params = new ArrayList<>(1);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BizTypesResult result = waitNetWorkProcess(reqid, BizTypesResult.class);
            return result;
        }).compose(this.applySchedulersIo());
    }
}
