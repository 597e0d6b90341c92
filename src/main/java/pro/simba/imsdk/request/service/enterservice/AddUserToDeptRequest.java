/*
 * Adds users to a department with the enterprise service's "addUserToDept" call. The user list
 * travels as one serialized string, and the reply comes back as a BaseResult inside an Observable.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class AddUserToDeptRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "addUserToDept";

    public Observable<BaseResult> addUserToDept(int enterId, String deptId, List<Integer> userNumbers) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(3);
            params.add("" + enterId);
            params.add(deptId);
            // The whole userNumbers list is turned into a single string by the inherited
            // toJsonString, so it fills exactly one slot however many users it holds.
            params.add(toJsonString(userNumbers));

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            BaseResult result = waitNetWorkProcess(reqid, BaseResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
