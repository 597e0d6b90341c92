/*
 * Common base for the app's activities. onCreate registers each instance with EventBus and
 * StackManager, and onDestroy unregisters it, dismisses its dialogs and cancels its Rx
 * subscriptions. Every onStart tints the status bar and requests storage permissions, logging out
 * to the splash screen if they are refused. onResume refreshes the floating view, image loading
 * and the application's receive state. Main-thread EventBus handlers show an overlay-permission
 * dialog or a meeting-invitation dialog, but only when this activity is on top, and they also
 * reload contacts. Subscriptions are collected by addSubscribe into one CompositeSubscription,
 * which unSubscribe cancels.
 */
package cn.calnotra.activitys.base;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.SplashActivity;
import cn.calnotra.activitys.event.CancelShowPermissionDialogEvent;
import cn.calnotra.activitys.event.ShowPermissionDialogEvent;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.activitys.newteleconference.ui.dialog.PermissionDialog;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.protocol.InvitationMeetingMessageBody;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.trafficemergency.view.TrafficInviteUserDialog;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.StackManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.domain.interactor.auth.Logout;
import pro.simba.domain.interactor.auth.subscriber.LogoutSubscriber;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends SwipeBackActivity {

    /**
     * Color resource read by getTinStatusBarResid in setColorBar. A subclass can reassign it
     * before onStart to change the status bar tint.
     */
    public int tinColorResid = R.color.status_bar_gray;
    private boolean isTint = true;
    /**
     * Created lazily by addSubscribe. Once unSubscribe has cancelled it, the next addSubscribe
     * replaces it with a fresh one.
     */
    protected CompositeSubscription mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the @Subscribe handlers below receive events, including sticky
        // events posted before this activity existed. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        StackManager.put(this);

    }

    PermissionDialog permissionDialog;

    /**
     * 弹出提醒开启悬浮窗窗口
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowPermissionDialogEvent event) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        String cr = am.getRunningTasks(1).get(0).topActivity.getClassName();
        String currentProcessName = PackUtils.getCurProcessName(this);
        // The dialog shows only when three things hold: this activity's class is the task's top
        // activity, the process name does not end in "siphone", and overlay permission is not yet
        // granted.
        if (this.getLocalClassName().equals(cr) && !currentProcessName.endsWith("siphone") && !RxPermissions.checkSystemWindowAlertPermission(this)) {
            //显示弹窗提醒用户开启悬浮窗
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(this);
            }
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
        // The sticky event is removed whether or not a dialog appeared, so activities registered
        // later do not receive it again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 取消提醒开启悬浮窗窗口
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelShowPermissionDialogEvent event) {
        // Removing the event here keeps it from being redelivered to activities that register
        // later.
        EventBus.getDefault().removeStickyEvent(event);
        this.isCanShowPermissionDialog = false;
    }

    public boolean isCanShowPermissionDialog = true;


    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only the first, so the permission check repeats each time
        // the activity comes back to the foreground.
        setColorBar();
        requestPermissions();
    }

    public Subscription subscription;

    //检测权限
    protected void requestPermissions() {
        // The splash screen is excluded by simple-name comparison, so it never starts the
        // logout-and-return-to-splash path itself.
        if (!this.getClass().getSimpleName().equals(SplashActivity.class.getSimpleName())) {
            subscription = new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        //如果权限不同意 退出登录 回到闪屏
                        @Override
                        public void onNext(Boolean aBoolean) {
                            // RxPermissions emits false if either storage permission is denied. In
                            // that case Logout runs, and its subscriber's toActivity opens
                            // SplashActivity.
                            if (!aBoolean) {
                                new Logout().execute(new LogoutSubscriber(BaseActivity.this) {
                                    @Override
                                    public void toActivity() {
                                        Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
                                        BaseActivity.this.startActivity(intent);
                                    }
                                }, null);
                            }
                        }
                    });
            // Adding the request to the composite lets onDestroy's unSubscribe cancel a pending
            // request.
            addSubscribe(subscription);
        }
    }

    protected void setEnableTint(boolean isTint) {
        this.isTint = isTint;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sets the translucent status flag first, then tints the status bar with the color from
     * getTinStatusBarResid().
     */
    protected void setColorBar() {
        setSystemBar();
        if (isTint) {
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(getTinStatusBarResid());
        } else {
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(getTinStatusBarResid());

        }
    }


    protected void setSystemBar() {
        // FLAG_TRANSLUCENT_STATUS is only available from API 19 (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void setNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setNavigationBarTintResource(R.color.gray);
        }

    }

    /**
     * Overridable hook, so a subclass can supply a different tint color instead of reassigning
     * tinColorResid.
     */
    protected int getTinStatusBarResid() {
        return tinColorResid;
    }

    protected void initComponent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service is re-registered on each resume, and the floating view is shown only once
        // overlay permission has been granted.
        OptToMainServiceTool.reRegister();
        if (RxPermissions.checkSystemWindowAlertPermission(this)) {
            //请求通过显示窗后显示悬浮窗
            OptToMainServiceTool.showFloatView();
        }
        // When setEnableTint(false) was called, this replaces the color applied in onStart with
        // soft_gray, because onResume runs after onStart.
        if (!isTint) {
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.soft_gray);
        }
        ImageConfig.resume();
        //如可以接收电话，取消Activity的接收
        ((SimbaApplication) getApplication()).cancelReceiveActivity();
    }

    /**
     * Catch-all subscriber that accepts any posted event type and does nothing with it. The typed
     * handlers still receive their own events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object pojo) {
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered first so no handler runs while dialogs are dismissed and
        // subscriptions cancelled. super.onDestroy runs last.
        EventBus.getDefault().unregister(this);

        if (trafficInviteUserDialog != null) {
            trafficInviteUserDialog.dismiss();
        }

        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        //解除订阅
        unSubscribe();

        super.onDestroy();
    }

    protected void initEvent() {
    }

    /**
     * 取消订阅
     */
    protected void unSubscribe() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.unsubscribe();
        }
    }

    /**
     * 添加订阅
     *
     * @param subscription
     */
    public void addSubscribe(Subscription subscription) {
        // A new composite is needed after unSubscribe because, in RxJava 1, adding to an
        // unsubscribed CompositeSubscription unsubscribes the added item immediately.
        if (mCompositeDisposable == null || mCompositeDisposable.isUnsubscribed()) {
            mCompositeDisposable = new CompositeSubscription();
        }
        mCompositeDisposable.add(subscription);
    }


    /**
     * 联系人信息变化事件触发
     *
     * @param customEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.ContactChangeEvent customEvent) {
        if (customEvent != null) {
            // LOAD_CONTACT clears the finished flag and starts a load with this activity as
            // context. NEED_RELOAD only sets a static flag for a later load. A null event, or any
            // other value, is ignored.
            switch (customEvent) {
                case LOAD_CONTACT: {
                    LocalAllContactsCache.getInstance().isLoadFinish = false;
                    LocalAllContactsCache.getInstance().startLoadData(this);
                    break;
                }
                case NEED_RELOAD:
                    LocalAllContactsCache.needReloadContact = true;
                    break;
            }
        }
    }

    protected TrafficInviteUserDialog trafficInviteUserDialog;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InvitationMeetingMessageBody messageBody) {
        // Continues only for a non-null body when this class is the top activity. Otherwise it
        // returns and leaves the sticky event in place for whichever activity is on top.
        if (messageBody != null
                && PackUtils.getTopActivity(BaseActivity.this).equals(this.getClass().getName())) {

        } else {
            return;
        }

        //防止页面重复弹出
        if (trafficInviteUserDialog == null || !trafficInviteUserDialog.isShowing()) {
            EventBus.getDefault().removeStickyEvent(messageBody);

            //去掉推送消息
            NotificationMsg.getInstance().cancelChatNotify();

            trafficInviteUserDialog = new TrafficInviteUserDialog(this,
                    messageBody.getTitle(),
                    messageBody.getImgurl(),
                    messageBody.getEnterid(),
                    messageBody.getDeptid(),
                    messageBody.getId(),
                    messageBody.getSender());

            // Marked non-cancelable, so Back and outside touches do not dismiss it; the user must
            // act within the dialog.
            trafficInviteUserDialog.setCancelable(false);
            trafficInviteUserDialog.show();
        }
    }
}
