/*
 * Searches enterprises by keyword through a remote call and yields a SearchEnterResult Observable.
 * The keyword goes to remoteInvoke in a one-element string list. The request id it returns is
 * handed to waitNetWorkProcess to produce the typed result, and the Observable is composed with
 * applySchedulers.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.SearchEnterResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

/**
 * 搜索企业
 */
public class SearchEnterRequest extends RxBaseRequest<SearchEnterResult> {
    public static final String SERVICENAME = EnterService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "searchEnter"; //远端调用对应的方法

    /**
     * 远程调用，根据关键字搜索企业
     *
     * @return  是一个SearchEnterResult类型的被观察者
     */
    public Observable<SearchEnterResult> searchEnter(final String searchKey) {
        return wrap(new Callable<SearchEnterResult>() {
            @Override
            public SearchEnterResult call() throws Exception {
                // Capacity one matches the single positional argument; a null searchKey is stored
                // as a null element.
                List<String> list = new ArrayList<>(1);
                list.add(searchKey);
                int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME,
                        METHODNAME, list);
                return waitNetWorkProcess(reqid, SearchEnterResult.class);
            }
        }).compose(this.<SearchEnterResult>applySchedulers());
    }
}
