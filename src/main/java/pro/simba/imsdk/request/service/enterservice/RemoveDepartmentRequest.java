/*
 * Deletes a department of an enterprise by sending enterId and deptId as positional strings
 * through remoteInvoke. The reply for the returned request id is read as a BaseResult.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 删除部门
 */
public class RemoveDepartmentRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "removeDepartment";

    public Observable<BaseResult> removeDepartment(int enterId, String deptId) {
        return wrap(() -> {
            // The order is enterId, then deptId; (5, "d3") is sent as ["5", "d3"].
            List<String> params = new ArrayList<>(2);
            params.add("" + enterId);
            params.add(deptId);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }

}
