/*
 * Issues a remote call that removes a list of users from a department of an enterprise and exposes
 * the outcome as an Observable of BaseResult. Unlike the list-based requests, the three arguments
 * are packed into a Param object and sent as one string produced by toJsonString. The request id
 * returned by remoteInvoke is then passed to waitNetWorkProcess to obtain the result.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class RemoveUserFromDeptRequest extends RxBaseRequest<BaseResult> {
    /**
     * Uses the simple class name, without the package prefix, as the remote service name.
     */
    public static final String SERVICENAME = EnterService.class.getSimpleName();
    public static final String METHODNAME = "removeUserFromDept";


    public Observable<BaseResult> removeUserFromDept(int enterId, String deptId, List<Integer> userNumbers) {
        return wrap(() -> {
                    Param param = new Param(enterId, deptId, userNumbers);
                    int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
                    return waitNetWorkProcess(reqid, BaseResult.class);
                }
        ).compose(applySchedulers());
    }

    /**
     * Holds the values that make up the serialized argument. The constructor is private, so only
     * the enclosing request builds it, and userNumbers keeps the caller's list reference rather
     * than a copy.
     */
    public static class Param {
        public int enterId;
        public String deptId;
        public List<Integer> userNumbers;

        private Param(int enterId, String deptId, List<Integer> userNumbers) {
            this.enterId = enterId;
            this.deptId = deptId;
            this.userNumbers = userNumbers;
        }
    }

}
