/*
 * Queries the group service's getUserTalkStatusGroup method for one user in one group, and returns
 * an Observable of GroupTalkStatusResult. Inside defer it sends the call, creates a subject and
 * passes both to put.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GroupTalkStatusResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 获取用户禁言状态
 */
public class UserTalkStatusGroupRequest extends RxBaseRequest<GroupTalkStatusResult> {
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "getUserTalkStatusGroup" ;

    public Observable<GroupTalkStatusResult> getUserTalkStatusGroup(long groupId, long userNumber){
        return Observable.defer(()->{
            List<String> params = new ArrayList<String>(2) ;
            // Both values are longs sent as decimal strings, group first. For example, group 12
            // and user 3456 become ["12", "3456"].
            params.add(groupId + "");
            params.add(userNumber + "");
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<GroupTalkStatusResult> subject = PublishSubject.create();
            // GroupTalkStatusResult.class is passed here rather than BaseResult, matching the type
            // this request's Observable emits.
            put(reqId, subject, GroupTalkStatusResult.class);
            return subject ;
        }).compose(applySchedulers()) ;
    }
}
