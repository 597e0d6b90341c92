/*
 * Fetches the duties for one industry id. The id is sent as decimal text in a one-element list,
 * and the resulting request id is resolved to an IndustryDutysResult by waitNetWorkProcess. The
 * stream is composed with applySchedulers rather than applySchedulersIo.
 */
package pro.simba.imsdk.request.service.configservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.IndustryDutysResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.ConfigService;

import rx.Observable;

/**
 *
 * 获取行业部门职务
 *
 */
public class GetIndustryDutysRequest extends RxBaseRequest<IndustryDutysResult> {

    public static final String SERVICENAME = ConfigService.class.getName();
    public static final String METHODNAME = "getIndustryDutys";

    /**
     *
     * 获取行业部门职务
     *
     */
    public Observable<IndustryDutysResult> getIndustryDutys(int industryId) {
        return wrap(() -> {
            List<String> param = new ArrayList<>(1);
            // For example, industryId 5 is sent as "5".
            param.add(industryId + "");

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, IndustryDutysResult.class);
        }).compose(applySchedulers());
    }
}
