/*
 * Fetches a group's information through the client's remote invocation and exposes it as an
 * Observable of GetGroupInfoResult. The call runs on subscription and registers a new subject
 * under the returned request id. A second entry point reuses that stream and adds another
 * scheduler transform on top.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.GetGroupInfoResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 
 * 获取群信息请求
 *
 */
public class GetGroupInfoRequest extends RxBaseRequest<GetGroupInfoResult> {
	public static final String SERVICENAME = GroupService.class.getName();
	public static final String METHODNAME = "getGroupInfo";

	public GetGroupInfoRequest() {
	}

	public Observable<GetGroupInfoResult> getGroupInfo(final long groupNumber) {
		return Observable.defer(() -> {
			PublishSubject<GetGroupInfoResult> publishSubject;
			// Group numbers of zero or below are never sent to the server, and no subject is
			// registered for them: the request ends with no result.
			if (groupNumber <= 0) {
				return Observable.empty();
			} else {
				List<String> tmpList = new ArrayList<>(2);
				// The long is sent as plain decimal text, so 9000000000 becomes "9000000000".
				String uri = groupNumber + "";
				tmpList.add(uri);
				int tcpreqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, tmpList);
				publishSubject = PublishSubject.create();
				put(tcpreqid, publishSubject, GetGroupInfoResult.class);
			}
			return publishSubject;
		}).compose(applySchedulers());
	}

	/**
	 * This stream has the same request and the same empty result for group numbers of zero or
	 * below as getGroupInfo. It applies applySchedulersMessageIo after the applySchedulers already
	 * composed there.
	 */
	public Observable<GetGroupInfoResult> getGroupInfoObservableToBackground(final long groupNumber) {
		return getGroupInfo(groupNumber).compose(applySchedulersMessageIo());
	}

}
