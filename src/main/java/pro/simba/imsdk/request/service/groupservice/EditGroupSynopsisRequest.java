/*
 * Sends an edit-synopsis call for a group through the client's remote invocation and exposes the
 * reply as an Observable of BaseResult. The call is deferred to subscription time, and each
 * subscription sends a request and registers a new subject keyed by the request id that
 * remoteInvoke returns.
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
 * 编辑群简介
 *
 */
public class EditGroupSynopsisRequest extends RxBaseRequest<BaseResult> {
	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "editGroupSynopsis";

	public EditGroupSynopsisRequest() {
	}

	public Observable<BaseResult> editGroupSynopsis(final int groupNumber, final String synopsis) {
		return Observable.defer(() -> {
			List<String> tmpList = new ArrayList<>(2);
			// The group number is sent as decimal text ahead of the synopsis. For example, 5
			// becomes "5".
			tmpList.add(groupNumber + "");
			tmpList.add(synopsis);
			int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, tmpList);
			PublishSubject<BaseResult> publishSubject = PublishSubject.create();
			put(tcpreqid, publishSubject, BaseResult.class);
			return publishSubject;
		}).compose(applySchedulers());
	}
}
