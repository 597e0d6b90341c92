/*
 * Fetches one department of an enterprise from the remote getDepartmentInfo method, optionally
 * with its child departments. The three arguments go out as a positional string list, and the
 * DepartmentInfoResult matched to the returned request id is emitted through the wrapped,
 * scheduled Observable.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.DepartmentInfoResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 获取部门信息
 */
public class GetDepartmentInfoRequest extends RxBaseRequest<DepartmentInfoResult> {
    public static final String METHODNAME = "getDepartmentInfo";
    public static final String SERVICENAME = EnterService.class.getName();

    /**
     * <ul>
     * <li>企业Id:enterId</li>
     * <li>部门Id:id</li>
     * <li>是否需要包含子类,containChilds</li>
     * </ul>
     *
     * @param enterId      企业Id
     * @param id           部门Id
     * @param containChild 是否需要包含子类
     */
    public Observable<DepartmentInfoResult> getDepartmentInfo(int enterId, String id, boolean containChild) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(3);
            params.add(""+enterId);
            // id is added as it is, so a null id stays null in the list, whereas the ints and the
            // boolean around it are converted to text.
            params.add(id);
            // containChild goes out as the text true or false.
            params.add(""+containChild);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqId, DepartmentInfoResult.class);
        })
                .compose(applySchedulers());
    }
}
