/*
 * Holds the app's push state in one shared instance: initPush asks PushServer for the platform
 * ("HW", "XM" or another value) and starts the matching SDK. The HW path connects HMS on the main
 * thread and requests a token; the other paths start Mipush only in the main process. Tokens and
 * registration ids arrive later through hwTokenRceceived and miRegidReceived, which store them and
 * notify the listener. subscribeMPS, unSubscribeMPS and clearNotification dispatch on pushPlatform
 * and the stored token or id. registMiPush must run before initPush, and initPush before the
 * others, because they read the keys, context, listener and platform set there.
 */
package cn.calnotra.activitys.push;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.brameto.push.PushServer;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import java.util.List;

public class PushClient {

    /*-------华为推送---------*/
    private static final String TAG = MiRecevicer.class.getName();

    /**
     * Stays empty until hwTokenRceceived runs; while it is empty, HW subscribe and unsubscribe do
     * nothing.
     */
    private String hwToken = "";

    /*-------小米推送---------*/
    private String miPushId = "";
    /**
     * Empty until initPush sets it; the dispatch methods compare it with "HW", "XM" and "XO".
     */
    public String pushPlatform = "";
    private String mAlias;

    private Context context;
    private static PushClient instance;
    private PushRegisterReceiveListener listener;
    /**
     * Static and set by initPush; shouldInit matches it against process names to find the main
     * process.
     */
    private static String packageName;

    private String miPushAppId;

    private String miPushAppkey;

    private PushClient() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PushClient getInstance() {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    private void initMipush(Context context, String miPushAppId, String miPushAppKey) {
        PushServer.initMipush(context, miPushAppId, miPushAppKey);
        LogUtils.i(String.format("initMipush,appId=%s,appKey=%s", miPushAppId, miPushAppKey));
    }

    /**
     * The context argument is not used; the token is not returned here but arrives later through
     * hwTokenRceceived.
     */
    private void requestToken(Context context) {
        PushServer.requestHwToken();
        LogUtils.i("requestToken");
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String mAlias) {
        this.mAlias = mAlias;
    }

    public String getMiPushId() {
        return miPushId;
    }

    public String getHwToken() {
        return hwToken;
    }

    /*****
     * 判断是否在主进程
     ****/
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private boolean shouldInit() {
        boolean getIt = false;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (null != processInfos) {
            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && packageName.equals(info.processName)) {
                    getIt = true;
                    break;
                }
            }
        }
        return getIt;
    }

    /**
     * Only stores the keys; initPush and the subscribe fallbacks read them, so calling this after
     * initPush means Mipush starts with null keys.
     */
    public void registMiPush(String miPushAppId, String miPushAppKey) {
        this.miPushAppId = miPushAppId;
        this.miPushAppkey = miPushAppKey;
    }

    /**
     * Sends Xiaomi SDK log lines to Log.d under TAG, ignores tag changes and turns on the SDK's
     * file log.
     */
    public void setLogger(Context context) {
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                //ignore
            }

            @Override
            public void log(String content, Throwable t) {
                android.util.Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                android.util.Log.d(TAG, content);
            }
        };
        Logger.setLogger(context, newLogger);
        Logger.enablePushFileLog(context);
    }

    /**
     * The listener, context and package name are stored before the platform check because
     * shouldInit and all later calls read them.
     */
    public void initPush(final Application context, PushRegisterReceiveListener pushRegisterReceiveListener) {
        listener = pushRegisterReceiveListener;
        this.context = context;

        packageName = context.getPackageName();

        pushPlatform = PushServer.getPlatform(context);
        if (pushPlatform.equals("HW")) {
            // HMS setup is posted to the main looper. The connect result is only logged, and the
            // token is requested without waiting for that callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 初始化HMSAgent
                    HMSAgent.init(context);

                    // 进行连接操作
                    HMSAgent.connect(new ConnectHandler() {

                        @Override
                        public void onConnect(int rst) {
                            LogUtils.i("HMS connect end:" + rst);
                        }
                    });
                    requestToken(context);
                }
            });
        } else if (pushPlatform.equals("XM")) {
            if (shouldInit()) {
                initMipush(context, miPushAppId, miPushAppkey);
            }
        } else {
            if (shouldInit()) {
                PushClient.this.initMipush(context, miPushAppId, miPushAppkey);
            }
        }
    }

    /**
     * Any pushPlatform other than "HW", "XM" or "XO" does nothing, and "HW" also needs a token
     * first. The XM and XO helpers check the registration id themselves.
     */
    public void subscribeMPS(String simbaid) {
        if (pushPlatform != null) {
            if ("HW".equals(pushPlatform) && !TextUtils.isEmpty(hwToken)) {
                subscribeMPSHW(simbaid);
            } else if ("XM".equals(pushPlatform)) {
                subscribeMPSXM(simbaid);
            } else if ("XO".equals(pushPlatform)) {
                subscribeMPSOther(simbaid);
            }
        }

    }

    /**
     * The listener's result is only logged; notification receipt is enabled whether or not it
     * succeeded. simbaid is only logged here.
     */
    private void subscribeMPSHW(String simbaid) {
        LogUtils.i(String.format("subscribeMPS,pushPlatform=%s, hwToken=%s, packageName=%s,simbaid=%s", pushPlatform, hwToken, packageName, simbaid));
        boolean isSendSuccee = false;
        if (listener != null)
            isSendSuccee = listener.subscribeMPS(pushPlatform, hwToken, packageName);
        LogUtils.i(String.format("isSendSuccee=%s", isSendSuccee ? "true" : "false"));
        PushServer.hwPushEnableReceiveNotifyMsg(context,true);
        LogUtils.i(String.format("PushManager.setTags,simbaid=%s", simbaid));
    }

    private void subscribeMPSXM(String simbaid) {
        // With no registration id yet, Mipush is started again so one can arrive through
        // miRegidReceived. Nothing is reported to the listener in that case.
        if (!TextUtils.isEmpty(miPushId)) {
            Log.i(TAG, String.format("subscribeMPS,pushPlatform=%s, miPushId=%s, packageName=%s,simbaid=%s", pushPlatform, miPushId, packageName, simbaid));
            boolean isSendSuccee = false;
            if (listener != null)
                isSendSuccee = listener.subscribeMPS(pushPlatform, miPushId, packageName);
            Log.i(TAG, String.format("isSendSuccee=%s", isSendSuccee ? "true" : "false"));
            // Sets simbaid as the Mipush alias and resumes pushes. A RuntimeException is printed
            // and not thrown, so the caller sees no failure.
            try {
                PushServer.setMiPushAlias(context, simbaid, null);
                PushServer.resumeMiPush(context, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            PushClient.this.initMipush(context, miPushAppId, miPushAppkey);
        }
    }

    /**
     * Same as the XM path except that Mipush is not resumed.
     */
    private void subscribeMPSOther(String simbaid) {
        if (!TextUtils.isEmpty(miPushId)) {
            Log.i(TAG, String.format("subscribeMPS,pushPlatform=%s, miPushId=%s, packageName=%s,simbaid=%s", pushPlatform, miPushId, packageName, simbaid));
            boolean isSendSuccee = false;
            if (listener != null)
                isSendSuccee = listener.subscribeMPS(pushPlatform, miPushId, packageName);
            Log.i(TAG, String.format("isSendSuccee=%s", isSendSuccee?"true":"false"));
            try {
                PushServer.setMiPushAlias(context, simbaid, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            PushClient.this.initMipush(context, miPushAppId, miPushAppkey);
        }
    }

    /**
     * Both "XM" and "XO" use the XM unsubscribe. Each branch needs a non-empty token or id, so
     * nothing happens before registration.
     */
    public void unSubscribeMPS(String simbaid) {
        if (pushPlatform != null) {
            if ("HW".equals(pushPlatform) && !TextUtils.isEmpty(hwToken)) {
                unSubscribeMPSHW(simbaid);
            } else if ("XM".equals(pushPlatform) && !TextUtils.isEmpty(miPushId)) {
                unSubscribeMPSXM(simbaid);
            } else if ("XO".equals(pushPlatform) && !TextUtils.isEmpty(miPushId)) {
                unSubscribeMPSXM(simbaid);
            }
        }

    }

    /**
     * The listener hears about the unsubscribe before the alias is removed. miPushId becomes null
     * only if the unset and the pause both succeed; the isEmpty checks then fail, so a later
     * subscribe starts Mipush again.
     */
    private void unSubscribeMPSXM(String simbaid) {
        if (listener != null)
            listener.undoSubscribeMPS(pushPlatform, miPushId, packageName);
        Log.i(TAG, String.format("unSubscribeMPS,pushPlatform=%s, miPushId=%s, packageName=%s", pushPlatform, miPushId, packageName));
        try {
            PushServer.unSetMiPushAlias(context, simbaid, null);
            PushServer.pauseMiPush(context, null);
            miPushId = null;

            Log.i(TAG, String.format(" MiPushClient.unsetAlias,simbaid=%s", simbaid));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off HW notification receipt after telling the listener; the log line writes "HW" as a
     * fixed text.
     */
    private void unSubscribeMPSHW(String simbaid) {
        if (listener != null)
            listener.undoSubscribeMPS(pushPlatform, hwToken, packageName);
        Log.i(TAG, String.format("unSubscribeMPS,pushPlatform=%s, hwToken=%s, packageName=%s", "HW", hwToken, packageName));
        PushServer.hwPushEnableReceiveNotifyMsg(context, false);
    }

    public void clearNotification() {
        if (pushPlatform != null) {
            if ("HW".equals(pushPlatform) && !TextUtils.isEmpty(hwToken)) {

            } else if ("XM".equals(pushPlatform) && !TextUtils.isEmpty(miPushId)) {
                PushServer.miPushClearNotify(context);
            } else if (!TextUtils.isEmpty(miPushId)) {
                PushServer.miPushClearNotify(context);
            }
        }
    }


    /**
     * The context argument is not used; the call is only forwarded to the listener, if one is set.
     */
    public void startAotImService(Context context) {
        if (listener != null) {
            listener.startAotImService();
        }
    }

    /**
     * Called with the Mipush registration id; it is stored before the listener is notified, so
     * getMiPushId already returns it inside registerReceived.
     */
    protected void miRegidReceived(String regId) {
        miPushId = regId;
        if (listener != null)
            listener.registerReceived();
    }

    /**
     * Stores the HMS token before notifying the listener, which makes HW subscribe possible.
     */
    protected void hwTokenRceceived(String token) {
        this.hwToken = token;
        if (listener != null)
            listener.registerReceived();
    }


    /**
     * type is pushPlatform and token is hwToken or miPushId. The boolean results are only logged
     * here.
     */
    public interface PushRegisterReceiveListener {
        void registerReceived();

        void startAotImService();

        boolean subscribeMPS(String type, String token, String packageName);

        boolean undoSubscribeMPS(String type, String token, String packageName);
    }

    /**
     * Builds an implicit intent limited to this package, with action "<package>.splash". NEW_TASK
     * allows starting from a context that is not an activity, and CLEAR_TASK replaces the existing
     * task. Extra "chldid" is set to 1.
     */
    public static void jumpActivity(Context mContext) {
        String packageName = mContext.getPackageName();
        Intent demoIntent = new Intent();
        demoIntent.setPackage(packageName);
        demoIntent.setAction(packageName + ".splash");
        demoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        demoIntent.putExtra("chldid", 1);
        mContext.startActivity(demoIntent);
    }
}
