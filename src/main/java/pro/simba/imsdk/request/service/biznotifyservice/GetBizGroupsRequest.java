/*
 * Fetches all business groups from the biz notify service and emits the BizGroupsResult read back
 * for the request id, with threading from applySchedulersIo.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BizGroupsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 * Title:  业务组</p>
 * Description:   获取业务组</p>
 */
public class GetBizGroupsRequest extends RxBaseRequest<BizGroupsResult> {

    public final static String METHODNAME = "getBizGroups";

    public final static String SERVICENAME = BizNotifyService.class.getName();

    public Observable<BizGroupsResult> getBizGroups() {
        return wrap(() -> {
            // This uses the remoteInvoke overload without a parameter list, while
            // GetBizTypesRequest passes an empty list for the same purpose.
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME);
            BizGroupsResult result = waitNetWorkProcess(reqid, BizGroupsResult.class);
            return result;
        }).compose(this.applySchedulersIo());
    }
}
