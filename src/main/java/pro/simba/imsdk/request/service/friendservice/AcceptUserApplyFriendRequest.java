/*
 * Accepts a pending friend application through a remote call and returns a BaseResult Observable.
 * The application code, user number and friend group id become a three-element positional string
 * list. remoteInvoke returns a request id that waitNetWorkProcess resolves into the result, and
 * applySchedulers is applied to the Observable.
 */
package pro.simba.imsdk.request.service.friendservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.FriendService;

import rx.Observable;

/**
 * 同意好友添加申请
 */
public class AcceptUserApplyFriendRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = FriendService.class.getName(); //远端调用对应的类
    public static final String METHODNAME = "acceptUserApplyFriend"; //远端调用对应的方法

    /**
     *
     * @param applyCode 申请好友代码
     * @param userNumber 用户number
     * @param friendGroupId 好友分组id
     * @return 同意好友申请结果
     */
    public Observable<BaseResult> acceptUserApplyFriend(String applyCode, int userNumber, int friendGroupId) {
        return wrap(() -> {
            List<String> list = new ArrayList<>(3);
            // applyCode is added unchanged, while both ints are converted to decimal strings; for
            // example, userNumber 1001 becomes "1001".
            list.add(applyCode);
            list.add(userNumber + "");
            list.add(friendGroupId + "");
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, list);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
