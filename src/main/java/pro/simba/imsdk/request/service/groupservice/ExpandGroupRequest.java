/*
 * Sends an expand-group call through the client's remote invocation and exposes the reply as an
 * Observable of BaseResult. Nothing is sent until subscription, and each subscription issues its
 * own request and registers a new subject under the returned request id.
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

/**
 * 
 * 群扩容请求
 *
 */
public class ExpandGroupRequest extends RxBaseRequest<BaseResult> {

	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "expandGroup";

	public ExpandGroupRequest() {

	}

	public Observable<BaseResult> expandGroup(final int groupNumber, final int expandNumber, final String transactionCredentials) {
		return Observable.defer(() -> {
			// There are three arguments, in the order group number, expand number, then
			// credentials. For example, 42, 100 and "tok" become ["42", "100", "tok"].
			List<String> tmpList = new ArrayList<>(3);
			tmpList.add(groupNumber + "");
			tmpList.add(expandNumber + "");
			tmpList.add(transactionCredentials);
			int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, tmpList);
			PublishSubject<BaseResult> publishSubject = PublishSubject.create();
			put(tcpreqid, publishSubject, BaseResult.class);
			return publishSubject;
		}).compose(applySchedulers());
	}
}
