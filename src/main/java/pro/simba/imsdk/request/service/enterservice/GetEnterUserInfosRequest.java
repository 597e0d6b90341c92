/*
 * Looks up several users of one enterprise in a single call. The enterprise id and the list of
 * user numbers go into a Param, which is serialized to one JSON string and sent to the remote
 * getEnterUserInfos method. The EnterUserInfosResult matched to the returned request id is emitted
 * through the wrapped, scheduled Observable.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.EnterUserInfosResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 获取用户在企业信息s
 */
public class GetEnterUserInfosRequest extends RxBaseRequest<EnterUserInfosResult> {
    public static final String METHODNAME = "getEnterUserInfos";
    /**
     * The service name is the class's simple name, without its package.
     */
    public static final String SERVICENAME = EnterService.class.getSimpleName();

    public Observable<EnterUserInfosResult> getEnterUserInfos(int enterId, List<Integer> userNumbers) {
        return wrap(() -> {
            Param param = new Param(enterId, userNumbers);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            return waitNetWorkProcess(reqId, EnterUserInfosResult.class);
        }).compose(applySchedulers());
    }

    /**
     * Holds the values sent as the single JSON argument; its constructor is package-private, so
     * only code in this package builds it.
     */
    public static class Param {
        public int enterId;
        public List<Integer> userNumbers;

        Param(int enterId, List<Integer> userNumbers) {
            this.enterId = enterId;
            this.userNumbers = userNumbers;
        }
    }
}
