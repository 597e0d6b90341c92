/*
 * Asks for the enterprises of the current user. remoteInvoke gets the service's full class name,
 * the method name and an argument list, and waitNetWorkProcess is given the returned request id
 * with UserEntersResult as the reply class.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.UserEntersResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 获取当前用户所在的企业
 */
public class GetUserEntersRequest extends RxBaseRequest<UserEntersResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "getUserEnters";

    public Observable<UserEntersResult> getUserEnters() {
        return wrap(() -> {
            // Stays empty: the call carries no arguments.
            List<String> params = new ArrayList<>(1);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqid, UserEntersResult.class);
        }).compose(applySchedulers());
    }

}
