/*
 * Issues a parameterless remote call on the IM service and exposes its reply as an Observable. It
 * does not use wrap and waitNetWorkProcess. Instead it registers a PublishSubject with put under
 * the request id from remoteInvoke and returns that subject.
 */
package pro.simba.imsdk.request.service.imservice;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UnSubscribePushByXiaoMiRequest extends RxBaseRequest<BaseResult>
{
    
    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME  = "unSubscribePushByXiaoMi";
    
    
    public UnSubscribePushByXiaoMiRequest()
    {
        super();
    }
    
    public Observable<BaseResult> unSubscribePushByXiaoMi()
    {
        // defer runs this block once per subscription, so each subscriber triggers its own remote
        // call and gets its own request id and subject.
        return Observable.defer(() -> {
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME);
            PublishSubject<BaseResult> publishSubject = PublishSubject.create();
            this.put(reqid, publishSubject, BaseResult.class);
            return publishSubject;
        }).compose(applySchedulers());
    }
    
}
