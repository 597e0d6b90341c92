/*
 * Changes one user's record within an enterprise by sending the enterprise id and an EnterUserInfo
 * to the remote editEnterUserInfo method. It then waits for the BaseResult keyed by the returned
 * request id, wrapped and scheduled by the base class.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;
import pro.simba.imsdk.types.EnterUserInfo;

import rx.Observable;

/**
 * 修改用户在企业信息
 */
public class EditEnterUserInfoRequest extends RxBaseRequest<BaseResult> {
    public static final String METHODNAME = "editEnterUserInfo";
    public static final String SERVICENAME = EnterService.class.getName();

    /**
     * @param enterId 企业Id
     * @param enterUserInfo 用户在企业信息
     */
    public Observable<BaseResult> editEnterUserInfo(int enterId, EnterUserInfo enterUserInfo) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(2);
            // The first slot is the enterprise id as decimal text (42 becomes "42"), and the
            // second is the user info as JSON, so the remote side reads them by position.
            params.add(""+enterId);
            params.add(toJsonString(enterUserInfo));
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqId, BaseResult.class);
        }).compose(applySchedulers());
    }
}
