/*
 * Fetches the industry list with a call that takes no arguments. An empty list goes to
 * remoteInvoke, and the returned id is resolved to an IndustrysResult by waitNetWorkProcess. The
 * stream is composed with applySchedulers.
 */
package pro.simba.imsdk.request.service.configservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.IndustrysResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.ConfigService;

import rx.Observable;

/**
 *
 * 获取行业
 *
 */
public class GetIndustrysRequest extends RxBaseRequest<IndustrysResult> {

    public static final String SERVICENAME = ConfigService.class.getName();
    public static final String METHODNAME = "getIndustrys";

    /**
     *
     * 获取行业
     *
     */
    public Observable<IndustrysResult> getIndustrys() {
        return wrap(() -> {
            // Left empty because getIndustrys has no parameters.
            List<String> param = new ArrayList<>(1);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, IndustrysResult.class);
        }).compose(applySchedulers());
    }

}
