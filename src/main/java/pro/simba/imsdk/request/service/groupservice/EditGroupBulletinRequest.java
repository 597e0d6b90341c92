/*
 * Sends an edit-bulletin call for a group through the client's remote invocation and exposes the
 * reply as an Observable of BaseResult. Because of defer, nothing is sent until subscription, and
 * each subscription sends its own request and registers a new subject under the request id it gets
 * back.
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
 * 编辑群公告
 *
 */
public class EditGroupBulletinRequest extends RxBaseRequest<BaseResult> {
	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "editGroupBulletin";

	public EditGroupBulletinRequest() {
	}

	/**
	 * Arguments go in a fixed order: the group number as decimal text, then the bulletin. For
	 * example, 42 and "hi" become ["42", "hi"].
	 */
	public Observable<BaseResult> editGroupBulletin(final int groupNumber, final String bulletin) {
		return Observable.defer(() -> {
			List<String> tmpList = new ArrayList<>(1);
			tmpList.add(groupNumber + "");
			tmpList.add(bulletin);
			int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, tmpList);
			PublishSubject<BaseResult> publishSubject = PublishSubject.create();
			put(tcpreqid, publishSubject, BaseResult.class);
			return publishSubject;
		}).compose(applySchedulers());
	}
}
