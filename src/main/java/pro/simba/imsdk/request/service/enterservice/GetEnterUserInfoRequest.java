/*
 * Looks up one user's record within an enterprise through the remote getEnterUserInfo method. It
 * sends the enterprise id and the user's number as a positional string list and emits the
 * EnterUserInfoResult for the returned request id.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EnterUserInfoResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 获取用户在企业信息
 */
public class GetEnterUserInfoRequest extends RxBaseRequest<EnterUserInfoResult> {
    public static final String METHODNAME = "getEnterUserInfo";
    public static final String SERVICENAME = EnterService.class.getName();

    /**
     * @param enterId    企业Id
     * @param userNumber 用户在企业编号
     */
    public Observable<EnterUserInfoResult> getEnterUserInfo(int enterId, int userNumber) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(2);
            // The order is enterId, then userNumber; both ints become decimal strings, so enterId
            // 3 with userNumber 15 sends "3", "15".
            params.add(""+enterId);
            params.add(""+userNumber);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqId, EnterUserInfoResult.class);
        }).compose(applySchedulers());
    }

}
