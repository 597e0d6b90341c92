/*
 * Fetches a group's member array through the client's remote invocation and exposes it as an
 * Observable of GroupMembersResult. The call is sent on subscription with the group number as its
 * only argument, and a new subject is registered under the returned request id.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 
 * 获取群成员数组请求
 *
 */
public class GetGroupMembersRequest extends RxBaseRequest<GroupMembersResult> {
	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "getGroupMembers";

	public GetGroupMembersRequest() {
	}

	public Observable<GroupMembersResult> getGroupMembers(final int groupNumber) {
		return Observable.defer(() -> {
			List<String> tmpList = new ArrayList<>(1);
			tmpList.add(groupNumber + "");
			int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, tmpList);
			PublishSubject<GroupMembersResult> publishSubject = PublishSubject.create();
			put(tcpreqid, publishSubject, GroupMembersResult.class);
			// The subject is created after remoteInvoke has returned the id it is stored under.
			return publishSubject;
		}).compose(applySchedulersIo());
	}
}
