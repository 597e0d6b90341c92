/*
 * Sends the rename command through the teleconference HTTP interface built by HttpWork and posts
 * each non-null reply on the default EventBus. The call runs on Rx's io scheduler, and nothing
 * moves the result back to the main thread, so the reply is posted from a background thread.
 * Failures are only logged, and screens waiting for a reply then get no event.
 */
package cn.calnotra.activitys.newteleconference.net.httpRequest;

import cn.calnotra.activitys.newteleconference.api.TeleconferenceService;
import cn.calnotra.activitys.newteleconference.bean.httpbeans.StringResultBean;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.im.com.AotImCom;

import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Conference commands sent over HTTP. Each reply is posted on the EventBus as it came (the screens
 * act on its msgCode).
 */
public class ConfHttpRequest {

    private static ConfHttpRequest instance;

    /**
     * Lazily creates a single instance. The method is synchronized, so two first calls racing each
     * other cannot create two instances.
     */
    public static synchronized ConfHttpRequest getInstance() {
        if (instance == null) {
            instance = new ConfHttpRequest();
        }
        return instance;
    }

    private ConfHttpRequest() {
    }

    /**
     * Renames the running conference tmConfId to subject.
     */
    public void changeTheme(String tmConfId, String subject) {
        TeleconferenceService service = HttpWork.getInstance().create(TeleconferenceService.class);
        // A null service means no conference address is configured. The method then returns
        // without sending anything or posting an event.
        if (service == null) {
            return;
        }
        // The subscription is registered with RxManager so that it can be cancelled together with
        // the others held there.
        RxManager.getInstance().addSubscription(service.changeTheme(AotImCom.getInstance().getToken(), tmConfId, subject)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<StringResultBean>() {
                    @Override
                    public void call(StringResultBean result) {
                        // Only non-null replies are posted; a null reply produces no event at all.
                        if (result != null) {
                            EventBus.getDefault().post(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request posts nothing on the EventBus, so subscribers must not
                        // rely on getting a reply event.
                        LogUtils.w("changeTheme failed: " + throwable);
                    }
                }));
    }
}
