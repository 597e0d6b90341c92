/*
 * Reads an enterprise's public information by sending its id to the remote getEnterPublicInfo
 * method. It waits for the EnterPublicInfoResult keyed by the returned request id, inside wrap
 * with the base class's schedulers.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EnterPublicInfoResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * <p>
 * enterId：企业ID
 * </p>
 * 获取企业的公开信息
 */
public class GetEnterPublicInfoRequest extends RxBaseRequest<EnterPublicInfoResult>{
    public static final String METHODNAME = "getEnterPublicInfo";
    public static final String SERVICENAME = EnterService.class.getName();


    public Observable<EnterPublicInfoResult> getEnterPublicInfo(int enterId) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(1);
            // The id is the only list entry, converted to decimal text, so an id of 12 is sent as
            // "12".
            params.add(""+enterId);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqId, EnterPublicInfoResult.class);
        }).compose(applySchedulers());
    }

}
