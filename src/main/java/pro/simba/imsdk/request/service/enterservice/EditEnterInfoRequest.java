/*
 * Sends a whole EnterInfo to the remote editEnterInfo method as one JSON string, then waits for
 * the BaseResult that matches the request id remoteInvoke returns, inside wrap with the base
 * class's schedulers applied.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;
import pro.simba.imsdk.types.EnterInfo;

import rx.Observable;

/**
 * 修改企业信息
 */
public class EditEnterInfoRequest extends RxBaseRequest<BaseResult> {
    public static final String METHODNAME = "editEnterInfo";
    public static final String SERVICENAME = EnterService.class.getName();

    public Observable<BaseResult> editEnterInfo(EnterInfo enterInfo) {
        return wrap(() -> {
                    List<String> params = new ArrayList<>(1);
                    // The only parameter is the object serialized by the inherited toJsonString,
                    // so the edited values travel as one string rather than as separate positional
                    // ones.
                    params.add(toJsonString(enterInfo));
                    int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
                    return waitNetWorkProcess(reqId, BaseResult.class);
                }
        ).compose(applySchedulers());
    }

}
