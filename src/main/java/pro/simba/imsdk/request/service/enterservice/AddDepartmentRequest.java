/*
 * Creates a department through the enterprise service's "addDepartment" remote call. It packs five
 * arguments into a string list inside a Callable given to wrap, and returns the reply as an
 * AddDepartmentResult instead of a plain BaseResult. The stream is then composed with the
 * inherited schedulers.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.AddDepartmentResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class AddDepartmentRequest extends RxBaseRequest<AddDepartmentResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "addDepartment";

    public Observable<AddDepartmentResult> addDepartment(final int enterId, final String parentDeptId, final String deptName , final int sortNo, final String synopsis) {
        return wrap(new Callable<AddDepartmentResult>() {
            @Override
            public AddDepartmentResult call() throws Exception {
                // Five positional slots: enterId, parentDeptId, deptName, sortNo and synopsis. The
                // ints are turned into text by concatenation, so sortNo 3 is sent as "3". The
                // string arguments are added as they are, including null.
                List<String> params = new ArrayList<>(5);
                params.add("" + enterId);
                params.add(parentDeptId);
                params.add(deptName);
                params.add("" + sortNo);
                params.add(synopsis);
                // The reply is read as AddDepartmentResult, the type this class is parameterised
                // with, so the Observable carries that type.
                int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
                AddDepartmentResult result = waitNetWorkProcess(reqid, AddDepartmentResult.class);
                return result;
            }
        }).compose(applySchedulers());
    }

}
