/*
 * Asks the remote enterprise service to change a user's department and position. editEnterInfo
 * turns its five arguments into strings and sends them through AotImClient's remoteInvoke under
 * this class's service and method names. It then waits for a BaseResult tied to the returned
 * request id, inside wrap, with the base class's schedulers applied.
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
 * <ul>
 * <li>企业Id:enterId</li>
 * <li>用户在企业的部门编号:deptId</li>
 * <li>用户名:username</li>
 * <li>用户所属部门的职位:position</li>
 * <li>用户在企业编号:userNumber</li>
 * </ul>
 * 修改用户部门和职位
 */
public class EditDeptUserInfoRequest extends RxBaseRequest<BaseResult> {
    public static final String METHODNAME = "editDeptUserInfo";
    public static final String SERVICENAME = EnterService.class.getName();

    /**
     * @param enterId 企业Id
     * @param department 用户在企业的部门编号
     * @param username 用户名
     * @param positionId 用户所属部门的职位
     * @param userNumber 用户在企业编号
     */
    public Observable<BaseResult> editEnterInfo(int enterId, String department, String username, String positionId, int userNumber) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(1);
            // The list is positional, in the order enterId, department, username, positionId,
            // userNumber; ""+value turns a null String into the text null.
            params.add(""+enterId);
            params.add(""+department);
            params.add(""+username);
            params.add(""+positionId);
            params.add(""+userNumber);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqId, BaseResult.class);
        }).compose(applySchedulers());
    }
}
