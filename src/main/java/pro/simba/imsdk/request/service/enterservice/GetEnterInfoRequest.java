/*
 * Requests an enterprise's information by id from the remote getEnterInfo method and emits the
 * EnterInfoResult matched to the returned request id, wrapped and scheduled by the base class.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EnterInfoResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 获取企业信息
 */
public class GetEnterInfoRequest extends RxBaseRequest<EnterInfoResult> {
    public static final String METHODNAME = "getEnterInfo";
    public static final String SERVICENAME = EnterService.class.getName();

    public Observable<EnterInfoResult> getEnterInfo(int enterId) {
        return wrap(() -> {
                List<String> params = new ArrayList<>(1);
                // The single positional parameter is the enterprise id as decimal text; for
                // example, 7 becomes "7".
                params.add(""+enterId);
                int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
                return waitNetWorkProcess(reqId, EnterInfoResult.class);
            }
        ).compose(applySchedulers());
    }

}
