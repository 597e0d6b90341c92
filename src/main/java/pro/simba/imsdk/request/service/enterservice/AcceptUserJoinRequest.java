/*
 * Issues the enterprise service's "acceptUserJoin" call and exposes the BaseResult reply as an
 * Observable. It uses an anonymous Callable rather than a lambda, so the parameters are declared
 * final to be captured.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class AcceptUserJoinRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();
    public static final String METHODNAME = "acceptUserJoin";

    public Observable<BaseResult> acceptUserJoin(final int userNumber, final String applyCode, final int enterId) {
        return wrap(new Callable<BaseResult>() {
            @Override
            public BaseResult call() throws Exception {
                // The slot order is userNumber, applyCode, enterId, which differs from the invite
                // call where the enterprise id comes first. Swapping entries would send each value
                // to the wrong position.
                List<String> paramList = new ArrayList<>(3);
                paramList.add("" + userNumber);
                paramList.add(applyCode);
                paramList.add("" + enterId);
                // The returned request id must be passed to waitNetWorkProcess, which matches it
                // to the reply typed as BaseResult.
                int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, paramList);
                BaseResult result = waitNetWorkProcess(reqid, BaseResult.class);
                return result;
            }
        }).compose(applySchedulers());
    }

}
