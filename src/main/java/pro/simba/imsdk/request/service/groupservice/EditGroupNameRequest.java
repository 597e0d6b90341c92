/*
 * Sends an edit-name call for a group through the client's remote invocation and exposes the reply
 * as an Observable of BaseResult. The request goes out only on subscription, and each subscription
 * sends a new call and registers its own subject under the returned request id.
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
 * 编辑群名称
 *
 */
public class EditGroupNameRequest extends RxBaseRequest<BaseResult> {
	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "editGroupName";

	public EditGroupNameRequest() {
	}

	public Observable<BaseResult> editGroupName(final int groupNumber, final String groupName) {
		return Observable.defer(() -> {
			List<String> tmpList = new ArrayList<>(2);
			// The order is group number text first, then the new name. For example, 7 and "Team"
			// become ["7", "Team"].
			tmpList.add(groupNumber + "");
			tmpList.add(groupName);
			int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, tmpList);
			PublishSubject<BaseResult> publishSubject = PublishSubject.create();
			put(tcpreqid, publishSubject, BaseResult.class);
			return publishSubject;
		}).compose(applySchedulers());
	}
}
