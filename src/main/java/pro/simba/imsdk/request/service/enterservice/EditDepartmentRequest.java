/*
 * Updates a department through the "editDepartment" remote method and returns a BaseResult
 * Observable. The parameters follow the same five-slot layout as adding a department, except that
 * the department's own id replaces the parent id.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class EditDepartmentRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "editDepartment";

    public Observable<BaseResult> editDepartment(int enterId, String deptId, String deptName, int sortNo, String synopsis) {
        return wrap(() -> {
            // Slots: enterId, deptId, deptName, sortNo and synopsis. The ints are concatenated
            // into text, so sortNo 2 is sent as "2", and the strings are added unchanged.
            List<String> params = new ArrayList<>(5);
            params.add("" + enterId);
            params.add(deptId);
            params.add(deptName);
            params.add("" + sortNo);
            params.add(synopsis);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BaseResult result = waitNetWorkProcess(reqid, BaseResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
