/*
 * Calls cancelReminder for one group on the remote group service and returns its BaseResult as an
 * Observable.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class CancelReminderRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "cancelReminder";


    public Observable<BaseResult> cancelReminder(int groupNumber){
        return Observable.defer(() -> {
            // The only positional parameter is the group number rendered as decimal text, so the
            // list is sized to one.
            List<String> param = new ArrayList<>(1);
            param.add("" + groupNumber);
            // remoteInvoke returns the id that put then uses as the key for this subject.
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
