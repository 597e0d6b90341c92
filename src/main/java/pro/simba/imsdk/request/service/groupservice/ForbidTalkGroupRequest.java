/*
 * Sends a forbid-talk call for a whole group through the client's remote invocation and exposes
 * the reply as an Observable of BaseResult. The request goes out only on subscription, with a new
 * subject registered under each returned request id.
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
 * 禁言群请求
 *
 */
public class ForbidTalkGroupRequest extends RxBaseRequest<BaseResult> {

	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "forbidTalkGroup";

	public ForbidTalkGroupRequest() {
	}

	public Observable<BaseResult> forbidTalkGroup(final int groupNumber, final int duration) {
		return Observable.defer(() -> {
			// Wrapping Arrays.asList in an ArrayList passes a resizable list. For example, group
			// 42 with duration 60 becomes ["42", "60"].
			int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, new ArrayList<>(Arrays.asList((groupNumber + ""), (duration + ""))));
			PublishSubject<BaseResult> publishSubject = PublishSubject.create();
			put(tcpreqid, publishSubject, BaseResult.class);
			return publishSubject;
		}).compose(applySchedulers());
	}

}
