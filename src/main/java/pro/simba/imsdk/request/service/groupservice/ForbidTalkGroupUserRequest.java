/*
 * Sends a forbid-talk call for one member of a group through the client's remote invocation and
 * exposes the reply as an Observable of BaseResult. Sending is deferred to subscription, and each
 * subscription registers its own subject under the returned request id.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.Arrays;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 
 * 禁言群成员
 *
 */
public class ForbidTalkGroupUserRequest extends RxBaseRequest<BaseResult> {

	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "forbidTalkGroupUser";

	public ForbidTalkGroupUserRequest() {
	}

	public Observable<BaseResult> forbidTalkGroupUser(final int groupNumber, final int userNumber, final int duration) {
		return Observable.defer(() -> {
			// The order is group, then user, then duration. For example, 42, 7 and 60 become
			// ["42", "7", "60"].
			int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, new ArrayList<>(Arrays.asList((groupNumber + ""), (userNumber + ""), (duration + ""))));
			PublishSubject<BaseResult> publishSubject = PublishSubject.create();
			put(tcpreqid, publishSubject, BaseResult.class);
			return publishSubject;
		}).compose(applySchedulers());
	}

}
