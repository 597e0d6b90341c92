/*
 * Picks the push platform for the current ROM and wraps the MiPushClient and HMSAgent calls the
 * app makes. getPlatform checks EMUI before MIUI, so a device matching both is reported as "HW".
 * The init flag is shared across calls, so initMipush registers only once per process while it
 * stays true. The Huawei calls are made only on EMUI.
 */
package com.brameto.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.calnotra.activitys.push.MiRecevicer;

import com.apkfuns.logutils.LogUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.TokenResult;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * desc   : 推送平台封装
 */

public abstract class PushServer {
    public static final String TAG = MiRecevicer.class.getName();
    public static final String HuaiWei = "HW";
    public static final String XiaoMi = "XM";
    public static final String OTHER = "XO";
    /**
     * Set by initMipush after the first registration; unRegisterMiPush does not clear it, so a
     * later initMipush call does not register again.
     */
    static AtomicBoolean init = new AtomicBoolean(false);


    public static String getPlatform(Context context) {
        if (AndroidRomUtil.isEMUI(context)) {
            return HuaiWei;
        } else if (AndroidRomUtil.isMIUI()) {
            return XiaoMi;
        } else {
            return OTHER;
        }
    }

    public static void initMipush(Context context, String appId, String appKey) {
        // The check and the set are separate steps, so registration is skipped only after an
        // earlier call has finished and set the flag.
        if (!init.get()) {
            MiPushClient.registerPush(context, appId, appKey);
            init.set(true);
        }
    }

    public static void unRegisterMiPush(Context context) {
        MiPushClient.unregisterPush(context);
    }

    //设置小米推送别名
    public static void setMiPushAlias(Context context, String alias, String category) {
        LogUtils.i(TAG, "setMiPushAlias," + alias + "," + category);
        MiPushClient.setAlias(context, alias, category);
    }

    //取消小米别名设置
    public static void unSetMiPushAlias(Context context, String alias, String category) {
        LogUtils.i(TAG, "unSetMiPushAlias," + alias + "," + category);
        MiPushClient.unsetAlias(context, alias, category);
    }

    //恢复推送
    public static void resumeMiPush(Context context, String category) {
        LogUtils.i(TAG, "resumeMiPush");
        MiPushClient.resumePush(context, category);
    }

    //暂停推送
    public static void pauseMiPush(Context context, String category) {
        LogUtils.i(TAG, "pauseMiPush");
        MiPushClient.pausePush(context, category);
    }

    //设置Push消息到达的时间
    public static void setMiPushAcceptTime(Context context, int hour1, int min1, int hour2, int min2, String category) {
        // Hours and minutes go to MiPushClient unchanged; this method does no range checking.
        MiPushClient.setAcceptTime(context, hour1, min1, hour2, min2, category);
    }

    //清空通知栏
    public static void miPushClearNotify(Context context) {
        MiPushClient.clearNotification(context);
    }


    public static void requestHwToken() {
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode, TokenResult tokenResult) {
            }
        });
    }


    public static void hwPushEnableReceiveNotifyMsg(Context context, final boolean enable) {
        // Uses the same cached EMUI decision as getPlatform, so on other ROMs this does nothing.
        if (AndroidRomUtil.isEMUI(context)) {
            try {
                // The enable call is posted to the main looper, so it runs later on the UI thread
                // whichever thread calls this method.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        HMSAgent.Push.enableReceiveNotifyMsg(enable);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
