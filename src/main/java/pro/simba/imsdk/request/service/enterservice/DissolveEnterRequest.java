/*
 * Calls the enterprise service's "dissolveEnter" method with a single enterprise id, and returns
 * the BaseResult reply as an Observable.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class DissolveEnterRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "dissolveEnter";

    public Observable<BaseResult> dissolveEnter (int enterId) {
        return wrap(() -> {
            // The single slot holds the id as decimal text, for example 42 becomes "42".
            List<String> params = new ArrayList<>(1);
            params.add("" + enterId);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BaseResult result = waitNetWorkProcess(reqid, BaseResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
