/*
 * Fetches one member of a group through the client's remote invocation and exposes it as an
 * Observable of GroupMemberResult. Before sending, it checks a lock that RequestEngin keys by
 * method, group and user, and it skips the request when that lock is held. Otherwise it sends the
 * call and registers a new subject under the returned request id, on the Io scheduler transform.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.request.service.RequestEngin;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 
 * 获取群成员请求
 *
 */
public class GetGroupMemberRequest extends RxBaseRequest<GroupMemberResult> {
	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "getGroupMember";

	public GetGroupMemberRequest() {
	}

	public Observable<GroupMemberResult> getGroupMember(final long groupNumber, final long userNumber) {
		return Observable.defer(() -> {
			PublishSubject<GroupMemberResult> publishSubject;
			// The key joins method name, group and user. For example, group 10 and user 7 give
			// "getGroupMember_10_7".
			ReentrantLock lock = RequestEngin.getInstance().getLockForUri(METHODNAME + "_" + groupNumber + "_" + userNumber);
			// isLocked is true while any thread holds the lock. This method only checks the lock
			// and never acquires it, so callers get an empty stream with no request sent.
			if (lock.isLocked()) {
				return Observable.<GroupMemberResult>empty();
			} else {
				List<String> tmpList = new ArrayList<>(2);
				tmpList.add(groupNumber + "");
				tmpList.add(userNumber + "");
				int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, tmpList);
				publishSubject = PublishSubject.create();
				put(tcpreqid, publishSubject, GroupMemberResult.class);
			}
			return publishSubject;
		}).compose(applySchedulersIo());
	}
}
