/*
 * Fetches several departments at once. The enterprise id and the department id list are packed
 * into a Param, serialized to a single JSON string and sent to the remote getDepartmentInfos
 * method. The DepartmentInfosResult for the returned request id is then awaited inside wrap with
 * the base class's schedulers.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.DepartmentInfosResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 获取部门信息s
 */
public class GetDepartmentInfosRequest extends RxBaseRequest<DepartmentInfosResult> {
    public static final String METHODNAME = "getDepartmentInfos";
    /**
     * The service name here is the class's simple name, without its package.
     */
    public static final String SERVICENAME = EnterService.class.getSimpleName();

    /**
     * @param enterId       企业Id
     * @param departmentIds 部门Id列表
     */
    public Observable<DepartmentInfosResult> getDepartmentInfos(int enterId, List<String> departmentIds) {
        return wrap(() -> {
            Param param = new Param(enterId, departmentIds);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            return waitNetWorkProcess(reqId, DepartmentInfosResult.class);
        }).compose(applySchedulers());
    }

    /**
     * Holds the two values sent as the single JSON argument; its constructor is package-private,
     * so only code in this package builds it.
     */
    public static class Param {
        public int enterId;
        public List<String> deptIds;

        Param(int enterId, List<String> deptIds) {
            this.enterId = enterId;
            this.deptIds = deptIds;
        }
    }
}
