/*
 * Submits changed group attributes to the remote group service's editGroupAttribute method and
 * emits the BaseResult reply. The arguments go as a positional string list, and the reply is
 * tracked by request id.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;
import pro.simba.imsdk.types.GroupAttribute;

import rx.Observable;
import rx.subjects.PublishSubject;

public class EditGroupAttributeRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = GroupService.class.getName();
    public static final String METHODNAME = "editGroupAttribute";


    public Observable<BaseResult> editGroupAttribute(int groupNumber, GroupAttribute attribute){
        return Observable.defer(() -> {
            List<String> param = new ArrayList<>(2);
            param.add("" + groupNumber);
            // The attribute object is sent as its toString text after the group number; a null
            // attribute throws here, and defer turns that into onError.
            param.add(attribute.toString());
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }
}
