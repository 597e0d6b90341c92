/*
 * Fetches the business types under one business group code from the biz notify service and emits
 * the BizTypesResult read back for the request id. Threading comes from applySchedulersIo.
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
 * Description:   根据业务组获取业务类型</p>
 */
public class GetBizTypesByGroupRequest extends RxBaseRequest<BizTypesResult> {

    public final static String METHODNAME = "getBizTypesByGroup";

    public final static String SERVICENAME = BizNotifyService.class.getName();

    public Observable<BizTypesResult> getBizTypesByGroup(String groupCode) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(1);
            // The group code is the only parameter and selects the group whose types are listed.
            params.add(groupCode);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BizTypesResult result = waitNetWorkProcess(reqid, BizTypesResult.class);
            return result;
        }).compose(this.applySchedulersIo());
    }
}
