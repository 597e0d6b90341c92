/*
 * Marks an enterprise as the user's default through a remote call and returns a BaseResult
 * Observable. The enterprise id is the only argument and is sent in its decimal string form. The
 * request id from remoteInvoke is passed to waitNetWorkProcess for the result.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 设置默认企业
 */
public class SetMasterEnterRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = EnterService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "setMasterEnter"; //远端调用对应的方法

    public Observable<BaseResult> setMasterEnter(final int enterId) {
        return wrap(new Callable<BaseResult>() {
            @Override
            public BaseResult call() throws Exception {
                List<String> list = new ArrayList<>(1);
                // Concatenating with an empty string renders the int in decimal, so enterId 42
                // becomes "42".
                list.add(enterId + "");
                int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
                return waitNetWorkProcess(reqid, BaseResult.class);
            }
        }).compose(this.<BaseResult>applySchedulers());
    }
}
