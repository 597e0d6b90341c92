/*
 * Sets a group's avatar through the remote group service's editGroupAvatar method and returns the
 * BaseResult as an Observable.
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

public class EditGroupAvatarRequest  extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "editGroupAvatar";


    public Observable<BaseResult> editGroupAvatar(int groupNumber, String avatar){
        return Observable.defer(() -> {
            List<String> param = new ArrayList<>(2);
            param.add("" + groupNumber);
            // The avatar string is added exactly as given, second after the group number; no check
            // or conversion is done here.
            param.add(avatar);
            // The id returned here is the key for the subject registered on the next lines.
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
