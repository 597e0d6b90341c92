/*
 * Adds users to a group's blacklist for a duration through the group service. Unlike the requests
 * that build a positional list, this one packs the arguments into a Param object. toJsonString
 * turns that object into one string, which is sent with remoteInvoke. The reply comes on the
 * PublishSubject registered with put under the request id. The service name here is GroupService's
 * simple name, not its fully qualified name.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AddBlackListRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = GroupService.class.getSimpleName();

    public static final String METHODNAME = "addBlacklist";

    public Observable<BaseResult> addBlackList(int groupNumber, ArrayList<Integer> reqUserNumberList, int duration) {
        return Observable.defer(() -> {
            Param param = new Param(groupNumber, reqUserNumberList, duration);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }


    /**
     * Carries the three arguments to toJsonString. The user list is kept by reference, not copied.
     */
    public static class Param {
        public int groupNumber;

        public ArrayList<Integer> reqUserNumberList;

        public int duration;

        public Param(int groupNumber, ArrayList<Integer> reqUserNumberList, int duration) {
            this.groupNumber = groupNumber;
            this.reqUserNumberList = reqUserNumberList;
            this.duration = duration;
        }
    }
}
