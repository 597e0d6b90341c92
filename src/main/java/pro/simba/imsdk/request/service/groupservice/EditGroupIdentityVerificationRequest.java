/*
 * Sends an edit-identity-verification call for a group through the client's remote invocation and
 * exposes the reply as an Observable of BaseResult. The call is deferred until subscription, and
 * each subscription sends its own request and registers a new subject under the returned request
 * id.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;
import pro.simba.imsdk.types.GroupIdentityVerification;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 
 * 编辑群身份验证
 *
 */
public class EditGroupIdentityVerificationRequest extends RxBaseRequest<BaseResult> {
	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "editGroupIdentityVerification";

	public EditGroupIdentityVerificationRequest() {
	}

	public Observable<BaseResult> editGroupIdentityVerification(final int groupNumber, final GroupIdentityVerification identityVerification) {
		return Observable.defer(() -> {
			List<String> tmpList = new ArrayList<>(2);
			tmpList.add(groupNumber + "");
			// The verification value is sent as its toString text. A null value throws here, and
			// because this runs inside defer, the subscriber receives that as an error instead.
			tmpList.add(identityVerification.toString());
			int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, tmpList);
			PublishSubject<BaseResult> publishSubject = PublishSubject.create();
			// The subject is registered with the id from remoteInvoke and the class the reply is
			// read as.
			put(tcpreqid, publishSubject, BaseResult.class);
			return publishSubject;
		}).compose(applySchedulers());
	}
}
