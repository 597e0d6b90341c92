/*
 * Runs an advanced group search on the remote group service with a key plus structured filters and
 * returns the reply as a SearchGroupResult stream. The arguments go as a positional string list,
 * and the reply is tied to the call by its request id.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.SearchGroupResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupSearchParam;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AdvancedSearchGroupRequest  extends RxBaseRequest<SearchGroupResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "advancedSearchGroup";


    public Observable<SearchGroupResult> advancedSearchGroup(String searchKey, GroupSearchParam searchParam){
        return Observable.defer(() -> {
            List<String> param = new ArrayList<>(2);
            param.add(searchKey);
            // The filter object travels as its toString text; a null searchParam throws here,
            // which defer turns into onError for the subscriber.
            param.add(searchParam.toString());
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            PublishSubject<SearchGroupResult> subject = PublishSubject.create();
            put(reqid, subject, SearchGroupResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
