/*
 * Sets up each process of the app according to its process name. attachBaseContext installs
 * MultiDex and the Tinker hotfix loader first. onCreate creates the shared executor and queues the
 * common setup on it: database, EasyClient, BlockCanary, LeakCanary, the image loader, Bugly, two
 * broadcast receivers and logging. It then sets the service URLs and branches on the process name
 * to the sns, siphone, tool, pushservice or main-package setup. The main process's account
 * database, configuration, push and IM SDK setup also runs on the executor. onTrimMemory clears
 * caches and schedules an Activity-stack clear through the handler. onTerminate undoes the
 * registrations made during startup.
 */
package cn.calnotra.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import cn.calnotra.activitys.event.ImLoginEvent;
import cn.calnotra.activitys.plusapp.messagerservice.MessengerService;
import cn.calnotra.activitys.push.PushClient;
import cn.calnotra.application.process.MultiProcessBroadcastReceiver;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.VoipService;
import cn.calnotra.trafficemergency.support.ChatRoomOperation;
import cn.calnotra.trafficemergency.view.TrafficInviteBroadCastReceiver;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.StackManager;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.util.UIHelper;
import cn.calnotra.util.brigeutil.ImageLoaderUtilImp;
import cn.calnotra.util.brigeutil.ShareUtilImp;

import com.apkfuns.logutils.LogUtils;
import com.github.moduth.blockcanary.BlockCanary;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.brameto.push.AndroidRomUtil;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.service.SnsService;
import com.quareto.sociax.thinksnsbase.base.BaseApplication;
import com.dalromex.Phone;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.sqlcipher.database.SQLiteDatabase;

import org.jalrinix.easyclient.EasyClinApplication;
import org.jalrinix.easyclient.EasyclientConfig;
import org.greenrobot.eventbus.EventBus;

import pro.simba.AotSDKApplicationLogic;
import pro.simba.data.source.DataBaseManager;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.notify.ImSdkNotifyHandlerImpl;
import pro.simba.imsdk.R;
import pro.simba.imsdk.request.service.authservice.AuthenticationRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByHuaWeiRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByOtherRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByXiaoMiRequest;
import pro.simba.imsdk.request.service.imservice.UnSubscribePushByHuaWeiRequest;
import pro.simba.imsdk.request.service.imservice.UnSubscribePushByOtherRequest;
import pro.simba.imsdk.request.service.imservice.UnSubscribePushByXiaoMiRequest;
import pro.simba.imsdk.service.CoreService;

/**
 * Application 对象随进程被系统销毁时不会执行此对象的 {@link #onTerminate()}.
 */
public class SimbaApplication extends MultiDexApplication {

    /**
     * Assigned as the first step of onCreate, before any task is queued on simbaThreadpool. Every
     * init method reads it, including those running on pool threads.
     */
    public static Context mContext;

    /**
     * Registered in onCreate and unregistered in onTerminate.
     */
    SimbaActivityLifecycleCallbacks activityLifecycleCallbacks = new SimbaActivityLifecycleCallbacks();

    public static long rootTime;

    /**
     * Built once in onCreate with 10 threads at priority 5, processed FIFO. commonInit and the
     * main-process init are separate tasks on it, so they can run at the same time as each other
     * and as the rest of onCreate.
     */
    public static Executor simbaThreadpool;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处于前台时清空Activity栈
            if (GlobalVarData.isForegroundRun) {
                // The foreground flag is checked again on delivery because up to 15 minutes can
                // pass after the message was posted, and the app's state may have changed.
                StackManager.clear();
            }
        }
    };

    /**
     * getMywmParams returns this one instance, so every caller shares and edits the same layout
     * params.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this same process
     * reach it.
     */
    private TrafficInviteBroadCastReceiver trafficInviteBroadcastReceiver = new TrafficInviteBroadCastReceiver();

    /**
     * Registered with Context.registerReceiver in commonInit. commonInit runs in every process, so
     * each process registers its own instance.
     */
    MultiProcessBroadcastReceiver multiProcessBroadcastReceiver = new MultiProcessBroadcastReceiver();

    /**
     * 公共初始化
     */
    private void commonInit() {
        // Catching both Exception and Error keeps a failing step, such as a native or SDK load,
        // from crashing the process. Every step after the failing one is skipped, though, so the
        // order of the steps below matters.
        try {
            // 数据库
            DataBaseManager.getInstance().init(mContext);
            // 初始化Easy
            EasyClinApplication.getInstance().init(mContext);
            // 卡顿检测
            BlockCanary.install(mContext, new AppBlockCanaryContext()).start();
            // 内存泄露检测
            LeakCanary.install(this);
            // 图片加载
            ImageConfig.initImageLoader(mContext);

            // Bugly is set up after the image loader and before the receivers. A failure in it
            // would leave both receivers unregistered.
            initBugly();
            // 邀请广播接收器
            registTrafficInviteBroadcastReceiver();

            // 多进程广播接收器
            registFaceOutBroadcastReceiver();

            // The log level is 1 and the Tag prefix is the app_name string.
            LogUtils.getLogConfig()
                    .configAllowLog(true)//配置是否允许打印日志
                    .configTagPrefix(getString(R.string.app_name))//配置默认Tag前缀
                    .configShowBorders(true)//配置是否显示边框
                    .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}")//配置输出格式
                    .configLevel(1);//配置log级别

            // File logging is off by default. It is turned on only when the voip pref "WriteFile"
            // has been stored as true.
            boolean ifWriteFile = SharePrefs.voipGet(mContext, "WriteFile", false);

            if (ifWriteFile) {
                SimbaConfiguration.initLogWriteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * 初始化bugly
     */
    private void initBugly() {
        // The hotfix flags on Beta are set before Bugly.init below, so they are already in place
        // when Bugly starts.
        initTinker();
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(mContext);
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                    String errorStack) {
                // The returned map is attached to the crash report. It stays empty when no user is
                // logged in, and LinkedHashMap keeps the entries in insertion order.
                LinkedHashMap<String, String> crashExtraMessage = new LinkedHashMap<>();
                if (!GlobalVarData.getInstance().isCurrentUserEmpty()) {
                    // Appending "" turns the user id into the String value the map needs.
                    crashExtraMessage.put("userid", GlobalVarData.getInstance().getUserid() + "");
                }
                LogUtils.i(String.format("onCrashHandleStart crashType=%s, errorType=%s," +
                                "errorMessage=%s, errorStack=%s",
                        crashType, errorType, errorMessage, errorStack));
                return crashExtraMessage;

            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                    String errorStack) {
                try {
                    LogUtils.i(String.format("onCrashHandleStart2GetExtraDatas crashType=%s, errorType=%s," +
                                    "errorMessage=%s, errorStack=%s",
                            crashType, errorType, errorMessage, errorStack));
                    // This is fixed extra data attached to every crash. Returning null from the
                    // catch means no extra data is sent.
                    return "Extra data.".getBytes("UTF-8");

                } catch (Exception e) {
                    return null;
                }
            }
        });
        // The Bugly app id comes from the buglyid string resource, and userStrategy carries the
        // crash callbacks defined above.
        Bugly.init(mContext, mContext.getString(cn.calnotra.activity.R.string.buglyid), true, userStrategy);
    }

    /**
     * 配置hotfix热更新
     */
    private void initTinker() {
        // Hotfix is enabled, and patches are downloaded and applied without asking the user.
        Beta.enableHotfix = true;
        //自动下载补丁
        Beta.canAutoDownloadPatch = true;
        //自动补丁
        Beta.canAutoPatch = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The application context is used rather than this, and it lives as long as the process
        // does.
        mContext = getApplicationContext();
        int threadPoolSize = 10;
        int threadPriority = 5;
        // Creates the pool that both commonInit and the main-process init depend on. It must exist
        // before the execute calls below.
        simbaThreadpool = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, QueueProcessingType.FIFO);

        // Activity生命周期回调
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // 公共初始化
        simbaThreadpool.execute(() -> commonInit());
        // The name can be null. Every branch below checks for null, so a null name runs none of
        // the process-specific setup.
        String procseeName = PackUtils.getCurProcessName(mContext);
        // Both URLs are set synchronously in every process, from string resources.
        CoreService.DEFAULT_SERVICE_URL = getString(cn.calnotra.activity.R.string.customstr_lgs_serverUrl);
        CoreService.DEFAULT_IM_SERVICE_URL = getString(cn.calnotra.activity.R.string.customstr_ims_serverUrl);
        // A process named <package>:sns ends with "sns" and takes this branch. The main process
        // has no suffix and is matched by the exact package-name check, which comes last.
        if (procseeName != null && procseeName.endsWith("sns")) {
            // The sns setup runs only when the tsq_is_online boolean resource is true. Otherwise
            // this process gets only the common setup.
            if (getApplicationContext().getResources().getBoolean(cn.calnotra.activity.R.bool.tsq_is_online)) {
                // 图片加载
                ImageConfig.initImageLoader(mContext);
                // 进行Thinksns初始化
                snsProcsessInit();
            }
        } else if (procseeName != null && procseeName.endsWith("siphone")) {
            // The siphone native library is loaded here, before the image loader is set up in this
            // process.
            siphoneProcseeInit();
            // 图片加载
            ImageConfig.initImageLoader(mContext);
        } else if (procseeName != null && procseeName.endsWith("tool")) {
            // 图片加载
            ImageConfig.initImageLoader(mContext);
        } else if (procseeName != null && procseeName.endsWith("pushservice")) {
            // 推送进程无需初始化
        } else if (procseeName != null && procseeName.equals(mContext.getPackageName())) {
            // In the main process the three steps run in order on one pool thread: SDK and push
            // setup, then cancelling all notifications, then loading the conference library.
            simbaThreadpool.execute(() -> {
                mainProcseeInit();
                NotificationMsg.getInstance().cancelNotifyAll();
                ChatRoomOperation.getInstance().loadConfLibrary();
            });
            // 配置ConfrenceMainActivity启动信息(集成easyclient提供给easyclient的信息操作接口)
            EasyclientConfig.getInstance().setListener(() -> {
                ActivityUtil.toConferenceMainActivity(mContext);
            });
        }
    }

    /**
     * Sns 服务进程初始化操作
     */
    private void snsProcsessInit() {
        // The image loaders are assigned to the Quareto and BaseApplication instances before
        // onCreate is called on the Quareto instance.
        Quareto.setApplication(this);
        Quareto.getInstance().mImageLoader = ImageLoader.getInstance();
        BaseApplication.getInsetance().mImageLoader = ImageLoader.getInstance();
        Quareto.getInstance().onCreate();
        Quareto.getInstance().simbaMessengerService = MessengerService.class;
        // The sns cache directory is named after the app_name string resource.
        BaseApplication.cacheDirName = getApplicationContext().getResources().getString(R.string.app_name);
        Quareto.getInstance().shareTool = new ShareUtilImp(getApplicationContext());
        // 图片工具
        Quareto.setImageLoaderUtil(new ImageLoaderUtilImp());
    }

    private void siphoneProcseeInit() {
        // The native library is loaded first, before the Phone.test values are read.
        VoipService.loadSiphoneLib();
        SharedPreferences sp = getSharedPreferences("siphone_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("build_time", Phone.test("build-time"));
        editor.putString("siphone_ver", Phone.test("ver"));
        // commit writes synchronously, so the build time and version are stored before the file
        // loader options are set up.
        editor.commit();
        FileLoaderConfig.initFileLoaderOptions();
    }

    /**
     * 主包名进程初始化操作
     *
     * <li>加载数据库库文件</li>
     * <li>初始化配置</li>
     * <li>初始化推送</li>
     * <li>初始化sdk</li>
     */
    private void mainProcseeInit() {
        // SQLCipher's native libraries must be loaded before any encrypted database is opened, so
        // this runs first.
        initAccountDb();

        SimbaConfiguration.initConfig(this, mContext);


        // 初始化推送   注册推送平台的appid
        PushClient.getInstance().registMiPush(getString(cn.calnotra.activity.R.string.mipush_id),
                getString(cn.calnotra.activity.R.string.mipush_key));
        // The listener is the callback the push client uses for registration, login, subscribe and
        // unsubscribe.
        PushClient.getInstance().initPush(this, new PushClient.PushRegisterReceiveListener() {
            @Override
            public void registerReceived() {
                // The user's SimbaId is bound to push only when IM is online. Otherwise no binding
                // is made at this point.
                if (AotImCom.getInstance().isOnLine()) {
                    // 绑定用户SimbaId
                    PushClient.getInstance().subscribeMPS(GlobalVarData.getInstance().getCurrentSimbaIdStr());
                }
            }

            // The push client asks for the IM service to be started, and this runs the auto-login.
            @Override
            public void startAotImService() {
                // 登录
                UIHelper.autoLogin();
            }

            /**
             * 取消订阅消息提醒
             * @param platform
             * @param registid
             * @param packageName
             * @return
             */
            @Override
            public boolean undoSubscribeMPS(String platform, String registid, String packageName) {
                // "XM" and "HW" pick the Xiaomi and Huawei requests. Any other value, including
                // null, falls through to the generic request. The method always returns true,
                // whether or not the request succeeds.
                if ("XM".equals(platform)) {
                    new UnSubscribePushByXiaoMiRequest().unSubscribePushByXiaoMi()
                            .subscribe(new DefaultSubscriber());
                } else if ("HW".equals(platform)) {
                    new UnSubscribePushByHuaWeiRequest().unSubscribePushByHuaWei()
                            .subscribe(new DefaultSubscriber());
                } else {
                    new UnSubscribePushByOtherRequest().unSubscribePushByOther()
                            .subscribe(new DefaultSubscriber());
                }
                return true;
            }

            /**
             * mps 订阅绑定
             * @param platform
             * @param registid  推送注册id
             * @param packageName 包名
             * @return
             */
            @Override
            public boolean subscribeMPS(String platform, String registid, String packageName) {
                // The initPush flag works as an in-flight guard. On the first call the flag is
                // false, so it is set to true, one request is sent, and true is returned. A second
                // call before the response sees true and returns false without sending anything.
                // The response or error handler resets the flag to false.
                boolean initPushSuccess = false;
                if (!GlobalVarData.getInstance().initPush()) {
                    initPushSuccess = true;
                    GlobalVarData.getInstance().setInitPush(true);

                    // PC在线静音与未读消息重复提醒配置(从本地获取)
                    boolean muteWhenPcOnline = SystemSetSharePrefs.getMuteWhenPcOnline();
                    boolean unReadMsgRepartNotify = SystemSetSharePrefs.getUnReadMsgRepartNotify();

                    // 小米手机
                    if (AndroidRomUtil.isMIUI()) {

                        // On MIUI the request carries the current SimbaId string, not registid.
                        // Both onNext and onError clear the flag, so a failure does not block a
                        // later subscribe.
                        new SubscribePushByXiaoMiRequest().subscribePushByXiaoMi(GlobalVarData.getInstance().getCurrentSimbaIdStr(),
                                packageName, true, 0, 0, muteWhenPcOnline, unReadMsgRepartNotify)
                                .doOnNext((baseResult -> {
                                    // 初始化push标志
                                    GlobalVarData.getInstance().setInitPush(false);
                                }))
                                .doOnError((throwable -> {
                                    // 初始化push标志
                                    GlobalVarData.getInstance().setInitPush(false);
                                }))
                                .subscribe(new DefaultSubscriber());
                    }// 华为手机
                    else if (AndroidRomUtil.isEMUI(mContext)) {
                        // On EMUI the request carries the push registid instead of the SimbaId.
                        new SubscribePushByHuaWeiRequest().subscribePushByHuaWei(registid,
                                packageName, true, 0, 0, muteWhenPcOnline, unReadMsgRepartNotify)
                                .doOnNext((baseResult -> {
                                    // 初始化push标志
                                    GlobalVarData.getInstance().setInitPush(false);
                                }))
                                .doOnError((throwable -> {
                                    // 初始化push标志
                                    GlobalVarData.getInstance().setInitPush(false);
                                }))
                                .subscribe(new DefaultSubscriber());
                    }
                    // 其他推送
                    else {

                        // Every other ROM uses the generic request, keyed by the current SimbaId
                        // like the Xiaomi branch.
                        new SubscribePushByOtherRequest().subscribePushByOther(GlobalVarData.getInstance().getCurrentSimbaIdStr(),
                                packageName, true, 0, 0, muteWhenPcOnline, unReadMsgRepartNotify)
                                .doOnNext((baseResult -> {
                                    // 初始化push标志
                                    GlobalVarData.getInstance().setInitPush(false);
                                }))
                                .doOnError((throwable -> {
                                    // 初始化push标志
                                    GlobalVarData.getInstance().setInitPush(false);
                                }))
                                .subscribe(new DefaultSubscriber());
                    }
                }
                return initPushSuccess;
            }

        });

        // The SDK is set up only after the push listener has been installed.
        initSdk();
    }

    /**
     * 初始化sdk
     */
    private void initSdk() {
        // The address is expected to be host:port. For example, "host:5222" splits into two parts,
        // so init gets "host" and the port parsed by RegexUtils.getInt. A value with no colon or
        // with extra colons gives a different part count and uses the default init.
        String address = LoginAdressTool.getLoginAddr();
        String[] address_arr = address.split(":");
        if (address_arr.length == 2) {
            AotSDKApplicationLogic.getInstance().init(mContext, address_arr[0], RegexUtils.getInt(address_arr[1]));
        } else {
            AotSDKApplicationLogic.getInstance().init(mContext);
        }
        // The IM host and port are read from voip prefs, and both default to an empty string when
        // they were never stored.
        String server_url = SharePrefs.voipGet(mContext, "im_server_url", "");
        int server_port = RegexUtils.getInt(SharePrefs.voipGet(mContext, "im_server_port", ""));
        AotSDKApplicationLogic.getInstance().initImServiceHost(server_url, server_port);
        AotSDKApplicationLogic.getInstance().setNotifyHandler(new ImSdkNotifyHandlerImpl());
        // When the SDK's service reconnects, the cached IM state is reset, waiting subscribers are
        // notified, the host is reloaded, and the user logs in again if auto-login allows it.
        AotSDKApplicationLogic.getInstance().setServiceReconnectionListener(() -> {
            // service重连操作
            ImStatusCacheManager.getInstance().clear();
            AotImCom.getInstance().clear();
            ImLoginStatusManager.getInstance().reSetStatus();
            // The authentication lock is released so a new login request is not blocked by a
            // request that belonged to the old connection.
            AuthenticationRequest.unLock();
            // It is posted sticky, so subscribers that register after the reconnect still receive
            // the latest login event.
            EventBus.getDefault().postSticky(new ImLoginEvent());
            //获取配置的imservice服务器和端口
            String im_server_url = SharePrefs.voipGet(mContext, "im_server_url", "");
            int im_server_port = RegexUtils.getInt(SharePrefs.voipGet(mContext, "im_server_port", ""));
            AotSDKApplicationLogic.getInstance().initImServiceHost(im_server_url, im_server_port);
            //断线，如果账户仍处于自动登录状态，则进行重连
            if (GlobalVarData.getInstance().getAccount() != null)//账户已登录
            {
                // A relogin happens only when both the account's own auto-login flag and the
                // stored auto-login preference are true.
                if (GlobalVarData.getInstance().getAccount().isAutoLogin() && SharePrefs.getAutoLogin(mContext)) //登录信息里面处于自动登录
                {
                    LogUtils.i("service disconnect relogin");
                    LoginManager.getInstance().quickUserLogin(GlobalVarData.getInstance().getAccount());
                }
            }
        });
    }

    /**
     * 判断是否为debug版本
     *
     * @param context
     * @return
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The check is true only when FLAG_DEBUGGABLE is set on the installed app. Any
            // exception also yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载数据库库文件
     */
    private void initAccountDb() {
        // This must run before SQLCipher's SQLiteDatabase opens or creates any database.
        SQLiteDatabase.loadLibs(this);
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    /**
     * level 处理下列值：
     * <li>{@link android.content.ComponentCallbacks2#TRIM_MEMORY_UI_HIDDEN}，这个进程的用户界面不再可见，清理缓存。</li>
     * <li>{@link android.content.ComponentCallbacks2#TRIM_MEMORY_COMPLETE}，进程处于后台LRU列表中最容易被终止的位置。</li>
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        try {
            super.onTrimMemory(level);
            // Only UI_HIDDEN and COMPLETE are handled. Every other trim level does nothing beyond
            // the super call.
            switch (level) {
                case TRIM_MEMORY_UI_HIDDEN:

                    // The user, department and group caches are cleared once the UI is no longer
                    // visible.
                    UserCacheManager.clear();

                    DepartCacheManager.clear();

                    GroupCacheManager.getInstance().clear();

                    // The first-login flag is reset along with the caches.
                    GlobalVarData.getInstance().isFristLogin = false;

                    ImageLoader imageLoader = ImageLoader.getInstance();

                    // Only the image loader's memory cache is cleared here. Its disk cache is left
                    // alone.
                    imageLoader.getMemoryCache().clear();

                    break;

                case TRIM_MEMORY_COMPLETE:
                    // The pending message is removed first so at most one clear is ever queued.
                    // Each new COMPLETE signal restarts the timer, and 900000 ms is 15 minutes.
                    handler.removeMessages(0);
                    // 处于前台时，15分钟后清空Activity栈
                    if (GlobalVarData.isForegroundRun) {
                        handler.sendEmptyMessageDelayed(0, 900000);
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTerminate() {
        // The receivers registered in commonInit and the lifecycle callbacks from onCreate are
        // undone here.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(trafficInviteBroadcastReceiver);
        mContext.unregisterReceiver(multiProcessBroadcastReceiver);
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        String procseeName = PackUtils.getCurProcessName(mContext);
        String pageName = getPackageName();
        // The main process stops SnsService through its Intent, while the sns process stops it
        // through Quareto. Both happen only when tsq_is_online is true.
        if (procseeName != null && procseeName.equals(pageName)) {
            if (getApplicationContext().getResources().getBoolean(cn.calnotra.activity.R.bool.tsq_is_online)) {
                getApplicationContext().stopService(
                        new Intent(getApplicationContext(), SnsService.class));
            }
        }
        if (procseeName != null && procseeName.endsWith("sns")) {
            if (getApplicationContext().getResources().getBoolean(cn.calnotra.activity.R.bool.tsq_is_online)) {
                Quareto.getInstance().stopService(mContext);
            }
        }

        super.onTerminate();
    }

    private void registTrafficInviteBroadcastReceiver() {
        IntentFilter trafficIntentFilter = new IntentFilter();
        // Only broadcasts whose action is "trafficInviteAction" reach the traffic invite receiver.
        trafficIntentFilter.addAction("trafficInviteAction");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(trafficInviteBroadcastReceiver, trafficIntentFilter);

    }

    // 多进程广播
    private void registFaceOutBroadcastReceiver() {
        IntentFilter faceOutIntentFilter = new IntentFilter();
        faceOutIntentFilter
                .addAction(SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS);

        // A global registerReceiver is used instead of LocalBroadcastManager, so broadcasts sent
        // with this action from other processes of the app are received too.
        mContext.registerReceiver(multiProcessBroadcastReceiver,
                faceOutIntentFilter);
    }

    /**
     * Cancels the pending Activity-stack clear scheduled by onTrimMemory, if there is one.
     */
    public void cancelReceiveActivity() {
        handler.removeMessages(0);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before classes from the secondary dex files are loaded, and
        // Tinker is installed right after, still before onCreate.
        MultiDex.install(this);
        Beta.installTinker();
    }
}
