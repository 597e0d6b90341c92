/*
 * Fetches one business group by its code and version from the biz notify service. Both values go
 * out as string parameters, and the BizGroupResult read back for the request id is emitted.
 * Threading comes from applySchedulersIo.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BizGroupResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 * Title:  业务组</p>
 * Description:   获取业务组</p>
 */
public class GetBizGroupRequest extends RxBaseRequest<BizGroupResult> {
    public final static String METHODNAME = "getBizGroup";

    public final static String SERVICENAME = BizNotifyService.class.getName();

    public Observable<BizGroupResult> getBizGroup(String groupCode, short version) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(2);
            params.add(groupCode);
            // String concatenation turns the short into decimal text, so version 3 is sent as "3"
            // and -1 as "-1".
            params.add(version + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BizGroupResult result = waitNetWorkProcess(reqid, BizGroupResult.class);
            return result;
        }).compose(this.applySchedulersIo());
    }
}
