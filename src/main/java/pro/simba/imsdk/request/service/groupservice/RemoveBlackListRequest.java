/*
 * Removes users from a group's blacklist. Inside Observable.defer the group number and user list
 * go into a Param, and toJsonString turns it into the single string sent by remoteInvoke. A
 * PublishSubject is registered through put with the returned request id and BaseResult, then
 * returned.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks the group service to take users off a group's blacklist; each subscription emits one
 * BaseResult.
 */
public class RemoveBlackListRequest extends RxBaseRequest<BaseResult> {
    /**
     * Simple class name, as in the other requests that send a JSON object.
     */
    public static final String SERVICENAME = GroupService.class.getSimpleName();
    public static final String METHODNAME = "removeBlacklist";

    public Observable<BaseResult> removeBlackList(int groupNumber, ArrayList<Integer> reqUserNumberList) {
        return Observable.defer(() -> {
            // The list is stored by reference, so what is sent is its content at the moment
            // toJsonString runs, on each subscription.
            Param param = new Param(groupNumber, reqUserNumberList);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqid, subject, BaseResult.class);
            return subject;
        }).compose(applySchedulers());
    }

    public static class Param {
        public int groupNumber;
        public ArrayList<Integer> reqUserNumberList;

        public Param(int groupNumber, ArrayList<Integer> reqUserNumberList) {
            this.groupNumber = groupNumber;
            this.reqUserNumberList = reqUserNumberList;
        }
    }
}
