/*
 * Keeps a sticky service alive in the main process. It binds to VoipService, forwards
 * EventBeanSiphone events to it through a Messenger, and re-runs auto login on screen-on and
 * connectivity broadcasts. onCreate starts and binds VoipService, registers receivers and
 * EventBus, and fetches no-login configs; onDestroy reverses those steps. Work that needs the voip
 * connection is queued in list and drained 500 ms after each onServiceConnected, and a death
 * recipient rebinds if the voip binder dies. When an AppBackRunningNotifiEvent reports running,
 * the service can promote itself to foreground with an ongoing notification.
 */
package cn.calnotra.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.event.AppBackRunningNotifiEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.SimbaCache;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.file.upload.FileUpload;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.notification.NotificationCompat;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.IPCdataReceiverHandle;
import cn.calnotra.receiver.VoipRegistReceiverHandle;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIHelper;
import cn.calnotra.util.ValidateImLoginTasks;

import com.apkfuns.logutils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.domain.interactor.config.subscriber.GetNoLoginConfigsSubscriber;
import pro.simba.imsdk.R;
import pro.simba.imsdk.request.service.RetryWithDelay;
import pro.simba.imsdk.request.service.configservice.GetConfigsNoLoginRequest;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AotImService extends ContactService {
    private static final String TAG = AotImService.class.getName();
    /**
     * Notification id shared by showNotification and the blank-notification foreground call in
     * onStartCommand, so a later notification replaces the earlier one.
     */
    private static final int WAKE_SERVICE_ID = -1111;
    /**
     * Set once the IPC data receiver is registered; it stops registReceiver from registering that
     * receiver twice and tells onDestroy to cancel it.
     */
    private boolean bool = false;
    /**
     * True only when onCreate ran its full path; the siphone-process early exit leaves it false,
     * so onDestroy skips tearing down receivers and foreground state.
     */
    private boolean initSuccee = false;
    private IPCdataReceiverHandle ipcDataReceiverHandle;

    /**
     * Runs each EventBeanSiphone handling step one at a time, off the main thread, in the order
     * the events were posted.
     */
    ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    // Tasks waiting for the voip service connection; run once it is connected
    List<Callable> list = new CopyOnWriteArrayList<>();
    /**
     * Wraps the voip binder; null until onServiceConnected and again after onServiceDisconnected.
     */
    Messenger messenger = null;
    private ScreenOnReceiver mReceiver;
    private boolean isBinding = false;
    /**
     * Records that bindService was requested; it is set from the executor thread as well as the
     * main thread and read in onDestroy.
     */
    private volatile boolean bindCalled = false;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messenger = new Messenger(service);
            isBinding = true;
            voipService = service;
            try {
                // Registers mDeathRecipient so that the death of the voip binder triggers a
                // rebind; if linking fails, only that automatic recovery is lost.
                service.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Queued tasks run 500 ms after the connection, on the computation scheduler RxJava
            // uses by default for delay, not on the main thread.
            Observable.just(500).delay(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Integer integer) {
                            if (list != null) {
                                // Iterating a CopyOnWriteArrayList walks a snapshot, so removing
                                // entries during the loop does not throw; tasks added mid-drain
                                // stay queued until the next connection.
                                for (final Callable callable : list) {
                                    list.remove(callable);
                                    try {
                                        // A failing task is logged and skipped; the remaining
                                        // tasks still run.
                                        callable.call();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Removing each task as it runs makes each queued task run at most once.

                            }
                        }
                    });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.i("onServiceDisconnected");
            // Clearing messenger and isBinding makes onEventMainThread take the restart-and-rebind
            // path for later events.
            messenger = null;
            isBinding = false;
        }
    };
    IBinder voipService;
    IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtils.i("binderDied");
            // Unlinks before nulling voipService; the rebind below queues a task that sends an
            // event with what_willToSiphone 1 once the new connection is up.
            voipService.unlinkToDeath(mDeathRecipient, 0);
            voipService = null;
            bindSipService(() -> {
                EventBeanSiphone eventBeanSiphone = new EventBeanSiphone();
                eventBeanSiphone.what_willToSiphone = 1;
                IPCsiphoneTool.onMainProgressHandle(messenger, eventBeanSiphone);
                return null;
            });
        }
    };
    private VoipRegistReceiverHandle voipRegistReceive;

    /**
     * Returns null, so clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Below API 18 the service goes foreground with a blank notification; from 18 on it starts
        // WakeGrayInnerService, which stops itself at once.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(WAKE_SERVICE_ID, new Notification());
        } else {

            Intent innerIntent = new Intent(this, WakeGrayInnerService.class);

            startService(innerIntent);
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Resolved by pid; when no process is found the name is null and startup continues.
        String procseeName = getCurProcessName(this);

        // Not meant to run inside the voip ("siphone") process
        if (procseeName != null && procseeName.endsWith("siphone")) {
            onDestroy();
            return;
        }
        EventBus.getDefault().register(this);

        // Starting VoipService as well as binding it keeps it running after an unbind until
        // stopService; this bind carries no task and just drains whatever is queued.
        VoipService.startService(this);
        bindSipService();
        registReceiver();
        startForeground(0, null);

        initSuccee = true;

        voipRegistReceive = new VoipRegistReceiverHandle(this);
        voipRegistReceive.registerReceive();
        // Clears pending MiPush notifications and fetches no-login configs off the main thread,
        // with retries through RetryWithDelay(5, 200).
        SimbaApplication.simbaThreadpool.execute(() -> {
            MiPushClient.clearNotification(SimbaApplication.mContext);

            GetConfigsNoLoginRequest configsNoLoginRequest = new GetConfigsNoLoginRequest();
            configsNoLoginRequest.getConfigsNoLogin(0).retryWhen(new RetryWithDelay(5, 200)).subscribe(new GetNoLoginConfigsSubscriber());
        });

    }

    /**
     * Ignores memory-trim callbacks and does not call super.
     */
    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * Scans running app processes for this pid; any Exception or Error, such as from a null
     * process list, yields null.
     */
    private String getCurProcessName(Context context) {

        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return null;
    }


    private void bindSipService() {
        Intent intent = new Intent(this, VoipService.class);
        bindCalled = true;
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The callable is not run here; it waits for the drain that follows onServiceConnected.
     */
    final void bindSipService(Callable callable) {
        Intent intent = new Intent(this, VoipService.class);
        bindCalled = true;
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (list != null) {
            list.add(callable);
        }
    }

    private void unBindSipService() {
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    /**
     * The IPC receiver is registered at most once through bool, but registerSystemReceiver runs on
     * every call.
     */
    public void registReceiver() {
        if (!bool) {
            bool = true;
            ipcDataReceiverHandle = new IPCdataReceiverHandle(this);
            ipcDataReceiverHandle.registerReceive();
        }
        registerSystemReceiver();
    }

    @Override
    public void onDestroy() {
        // The voip service is unbound and stopped only when it was bound.
        if (isBinding || bindCalled) {
            unBindSipService();
            isBinding = false;
            bindCalled = false;
            // VoipService was also started in onCreate, so it is stopped explicitly here;
            // unbinding alone would leave it running.
            VoipService.stopService(this);
        }
        if (voipRegistReceive != null) {
            voipRegistReceive.cancelRegisterReceive();
        }
        EventBus.getDefault().unregister(this);
        // super.onDestroy unregisters the contact and call-log observers set up in ContactService.
        super.onDestroy();
        if (initSuccee) {
            if (bool) {
                bool = false;
                if (ipcDataReceiverHandle != null) {
                    ipcDataReceiverHandle.cancelRegisterReceive();
                }

            }

            unRegister();
            stopForeground(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventBeanSiphone event) {
        // Hops from the main thread to singleThreadExecutor; the error callback swallows failures.
        Observable.just(VoipService.class).observeOn(Schedulers.from(singleThreadExecutor)).subscribe(
                new Action1<Class>() {
                    @Override
                    public void call(Class aotImServiceClass) {

                        // The class passed in is VoipService, despite the parameter name. Sends
                        // directly only while connected and VoipService is reported running;
                        // otherwise the event travels through a fresh start and bind.
                        if (isBinding && OptToMainServiceTool.isServiceRunning(SimbaApplication.mContext, aotImServiceClass.getName())) {
                            IPCsiphoneTool.onMainProgressHandle(messenger, event);

                        } else {
                            // Restart and rebind the voip service, then deliver the event
                            VoipService.startService(AotImService.this);
                            bindSipService(() -> {

                                IPCsiphoneTool.onMainProgressHandle(messenger, event);
                                return null;
                            });
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {


                    }
                }
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppBackRunningNotifiEvent event) {
        // A null event is ignored; isRunning true shows the foreground notification, false drops
        // foreground state and removes its notification.
        if (event == null) {
            return;
        }
        if (event.isRunning) {
            showNotification(AotImService.this);
        } else {
            stopForeground(true);
        }
    }

    public void registerSystemReceiver() {
        if (mReceiver == null) {
            mReceiver = new ScreenOnReceiver();
        }
        // Screen-on and connectivity-change broadcasts both lead to the same login check in
        // ScreenOnReceiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        registerReceiver(mReceiver, filter);
    }

    public void unRegister() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Does nothing unless the cached app-back-running setting is on.
     */
    public static void showNotification(Service service) {

        if (SimbaCache.getInstance().getAppBackRunningShowNotification()) {
            Intent mIntent = new Intent();
            mIntent.setAction("cn.calnotra.activity.notifi");
            // Tapping sends the cn.calnotra.activity.notifi broadcast; FLAG_UPDATE_CURRENT reuses
            // the PendingIntent for request code 0 with this intent's extras.
            PendingIntent sql = PendingIntent.getBroadcast(service, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String user_address_str = service.getResources().getString(R.string.app_name);

            String userName = GlobalVarData.getInstance().getCurrentUserName();
            // Without a user name, the title is the app name and the content is the fixed running
            // text; with one, the title becomes the user name and the content the app name
            // followed by that text.
            String content = "正在运行";
            if (!TextUtil.isEmpty(userName)) {
                user_address_str = userName;
                content = service.getResources().getString(R.string.app_name) + "正在运行";
            }

            Bitmap bitmap = BitmapFactory.decodeResource(SimbaApplication.mContext.getResources(), com.yixia.camera.R.drawable.ic_launcher);

            NotificationCompat.Builder mBuilder = NotificationMsg.newBaseNotify(service, com.yixia.camera.R.drawable.ic_launcher,
                    user_address_str, bitmap, sql, user_address_str, content);
            Notification notification = mBuilder.build();

            // Priority is set only from API 16; the flags make the notification ongoing and not
            // clearable by the user, and request the device light.
            if (Build.VERSION.SDK_INT >= 16) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;

            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // Reuses WAKE_SERVICE_ID, replacing any notification the service already used for
            // foreground.
            service.startForeground(WAKE_SERVICE_ID, notification);

        }


    }


    /**
     * Reacts only to screen-on and connectivity actions; a null intent or an empty or other action
     * is ignored.
     */
    class ScreenOnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtil.isEmpty(action)) {
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || action.equals(Intent.ACTION_SCREEN_ON)) {
                        // With network, it re-runs auto login and starts ValidateImLoginTasks with
                        // 0, but only when a current user exists and auto login is on.
                        if (NetWorkUtils.isAvailable(AotImService.this)) {
                            if (!GlobalVarData.getInstance().isCurrentUserEmpty() && GlobalVarData.getInstance().isAutoLogin()) {
                                UIHelper.autoLogin();
                                ValidateImLoginTasks.getInstance().start(0);
                            }
                        } else {
                            // Without network, pending uploads are cancelled unless a login is in
                            // progress, and voipRegister is always reset to false.
                            if (!GlobalVarData.getInstance().isEmptyUser() && !ImLoginStatusManager.getInstance().isLoginIng()) {
                                FileUpload.getInstance().cancelUploadFile();
                            }
                            GlobalVarData.getInstance().voipRegister = false;
                        }
                    }
                }
            }

        }
    }

    /**
     * Started from onStartCommand on API 18 and later; it stops itself on its first start command
     * and cannot be bound.
     */
    public static class WakeGrayInnerService extends Service {

        @Override
        public void onCreate() {
            SimbaLog.i(TAG, "InnerService -> onCreate");
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            SimbaLog.i(TAG, "InnerService -> onDestroy");
            super.onDestroy();
        }
    }

}
