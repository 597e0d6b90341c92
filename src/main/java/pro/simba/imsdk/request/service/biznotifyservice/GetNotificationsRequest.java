/*
 * Requests the notification list from the notification service as an RxJava Observable. The remote
 * method takes no arguments, so an empty list is sent. The id from remoteInvoke is passed to
 * waitNetWorkProcess with NotificationsResult as the expected type.
 */
package pro.simba.imsdk.request.service.biznotifyservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.NotificationsResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.BizNotifyService;

import rx.Observable;

/**
 *
 * 通知-获取具体通知列表
 *
 */
public class GetNotificationsRequest extends RxBaseRequest<NotificationsResult> {

    public static final String SERVICENAME = BizNotifyService.class.getName();
    public static final String METHODNAME = "getNotifications";

    /**
     *
     * 获取具体通知列表
     *
     */
    public Observable<NotificationsResult> getNotifications() {
        return wrap(() -> {
            // Nothing is added, so the remote call carries zero arguments.
            List<String> param = new ArrayList<>(1);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, NotificationsResult.class);
        }).compose(applySchedulersIo());
    }

}
