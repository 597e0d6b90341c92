/*
 * Moves a department within an enterprise through a remote call and returns a
 * TransferDepartmentResult Observable. The four arguments are flattened into a string list in
 * which only their position identifies each value. The request id from remoteInvoke is then passed
 * to waitNetWorkProcess.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.TransferDepartmentResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 转移部门
 */
public class TransferDepartmentRequest extends RxBaseRequest<TransferDepartmentResult> {
    public static final String SERVICENAME = EnterService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "transferDepartment"; //远端调用对应的方法

    public Observable<TransferDepartmentResult> transferDepartment(int enterId, String sourceDeptId, String targetDeptId, int sortNo) {
        return wrap(() -> {
                    // The order is enterId, source, target, sortNo, so transferDepartment(7, "a",
                    // "b", 3) sends ["7", "a", "b", "3"]. Department ids are added as given, so a
                    // null id stays null.
                    List<String> list = new ArrayList<>(4);
                    list.add(enterId + "");
                    list.add(sourceDeptId);
                    list.add(targetDeptId);
                    list.add(sortNo+"");
                    int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
                    return waitNetWorkProcess(reqid, TransferDepartmentResult.class);
                }
        ).compose(applySchedulers());
    }
}
