/*
 * Creates a group through the group service's addGroup method and returns the reply as an
 * Observable of AddGroupResult. The six arguments are packed into a Param, serialized with
 * toJsonString and sent with remoteInvoke. The deferred block then registers a new PublishSubject
 * with put under the request id and returns it. As in the blacklist request, the service name is
 * GroupService's simple name.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.AddGroupResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AddGroupRequest extends RxBaseRequest<AddGroupResult> {

    public static final String SERVICENAME = GroupService.class.getSimpleName();

    public static final String METHODNAME = "addGroup";

    public Observable<AddGroupResult> addGroup(String groupName, short internal, long enterId, boolean openIvitation, String avatar, ArrayList<Integer> userNumbers) {
        return Observable.defer(() -> {
            Param params = new Param(groupName, internal, enterId, openIvitation, avatar, userNumbers);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(params));
            PublishSubject<AddGroupResult> subject = PublishSubject.create();
            put(reqid, subject, AddGroupResult.class);
            return subject;
        }).compose(applySchedulers());
    }

    /**
     * Holds the addGroup arguments for toJsonString. The userNumbers field is the caller's list
     * itself, so the list is sent as it stands when the deferred block runs at subscription,
     * including any changes made before then.
     */
    public static class Param {
        public String groupName;

        public short internal;

        public long enterId;

        public boolean openIvitation;

        public String avatar;

        public ArrayList<Integer> userNumbers;

        public Param(String groupName, short internal, long enterId, boolean openIvitation, String avatar, ArrayList<Integer> userNumbers) {
            this.groupName = groupName;
            this.internal = internal;
            this.enterId = enterId;
            this.openIvitation = openIvitation;
            this.avatar = avatar;
            this.userNumbers = userNumbers;
        }
    }
}
