/*
 * Fetches the departments for one industry id. The id is sent as decimal text in a one-element
 * list, and the request id from remoteInvoke goes to waitNetWorkProcess with IndustryDeptsResult.
 * The stream is composed with applySchedulers, not the applySchedulersIo used by GetConfigRequest.
 */
package pro.simba.imsdk.request.service.configservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.IndustryDeptsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.ConfigService;

import rx.Observable;

/**
 *
 * 获取行业部门
 *
 */
public class GetIndustryDeptsRequest extends RxBaseRequest<IndustryDeptsResult> {

    public static final String SERVICENAME = ConfigService.class.getName();
    public static final String METHODNAME = "getIndustryDepts";

    /**
     *
     * 获取行业部门
     *
     */
    public Observable<IndustryDeptsResult> getIndustryDepts(int industryId) {
        return wrap(() -> {
            List<String> param = new ArrayList<>(1);
            // For example, industryId 5 is sent as "5".
            param.add(industryId + "");

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, IndustryDeptsResult.class);
        }).compose(applySchedulers());
    }
}
