/*
 * Sends a request to join an enterprise using the "applyUserJoinEnter" remote method. It passes
 * the enterprise id and the application text, and returns an ApplyEnterResult Observable.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.ApplyEnterResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class ApplyUserJoinEnterRequest extends RxBaseRequest<ApplyEnterResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "applyUserJoinEnter";

    public Observable<ApplyEnterResult> applyUserJoinEnter(int enterId, String applicationContent) {
        return wrap(() -> {
            // The slot order is enterId as a decimal string, then applicationContent unchanged, so
            // 12 and "hi" are sent as ["12", "hi"].
            List<String> params = new ArrayList<>(2);
            params.add("" + enterId);
            params.add(applicationContent);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            ApplyEnterResult result = waitNetWorkProcess(reqid, ApplyEnterResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
