/*
 * Asks the group service to search groups by a keyword, and returns the reply as an Observable of
 * SearchGroupResult. The remote call sits inside defer, so nothing is sent until subscription.
 * Each subscription sends its own request.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.SearchGroupResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 根据关键字查找群
 */
public class SearchGroupRequest extends RxBaseRequest<SearchGroupResult> {
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "searchGroup";

    public Observable<SearchGroupResult> searchGroup(String keyWord){
        return Observable.defer(()->{
            List<String> params = new ArrayList<String>(1) ;
            params.add(keyWord) ;
            // The id from remoteInvoke is passed to put, together with the subject and the result
            // class that this request emits.
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME,METHODNAME, params) ;
            PublishSubject<SearchGroupResult> subject = PublishSubject.create();
            put(reqId, subject, SearchGroupResult.class);
            return subject ;
        }).compose(applySchedulers()) ;
    }
}
