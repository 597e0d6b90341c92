/*
 * Shows short or long toasts, optionally placed with a gravity, from any thread. Every public
 * method funnels into show, which picks a context and then builds and shows the toast in a
 * Runnable. That Runnable runs at once on the main thread or is posted to the main-looper handler.
 * The static mToast is only read and written inside it, so it is touched on the main thread alone,
 * and cancelling it first leaves only the newest text on screen.
 */
package cn.calnotra.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import cn.calnotra.application.SimbaApplication;

/**
 * 提示工具。可在任意线程调用，提示总在主线程弹出；同一时刻只保留最新的一条。
 */
public class ToastUtils {

    /**
     * The last toast shown, replaced on each show.
     */
    private static Toast mToast;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void display(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, -1);
    }

    public static void display(Context context, int resId) {
        display(context, getString(context, resId));
    }

    public static void displayTimeLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG, -1);
    }

    /**
     * 屏幕中间显示。
     */
    public static void displayInMid(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void displayInMid(Context context, int resId) {
        displayInMid(context, getString(context, resId));
    }

    public static void displayInMid(String text) {
        displayInMid(SimbaApplication.mContext, text);
    }

    public static void displayInMid(int resId) {
        displayInMid(SimbaApplication.mContext, resId);
    }

    public static void displayInMidLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    /**
     * 屏幕中间显示的提醒。
     */
    public static void displayMind(Context context, String text) {
        displayInMid(context, text);
    }

    /**
     * 按给定的 gravity 显示。
     */
    public static void displayCustomToast(Context context, String text, int gravity) {
        show(context, text, Toast.LENGTH_SHORT, gravity);
    }

    /**
     * The passed context wins here, with the application context as the fallback; show later uses
     * the reverse order.
     */
    private static String getString(Context context, int resId) {
        Context ctx = context != null ? context : SimbaApplication.mContext;
        return ctx == null ? null : ctx.getString(resId);
    }

    /**
     * gravity 为 -1 时使用系统默认位置。空文本不提示。
     */
    private static void show(Context context, final String text, final int duration, final int gravity) {
        // Text that TextUtil.isEmpty rejects shows nothing.
        if (TextUtil.isEmpty(text)) {
            return;
        }
        // The application context is preferred, and the fallback reduces a passed context to its
        // application context, so the static mToast does not hold the caller's Activity.
        final Context ctx = SimbaApplication.mContext != null ? SimbaApplication.mContext
                : (context == null ? null : context.getApplicationContext());
        if (ctx == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(ctx, text, duration);
                // A gravity of -1 keeps the system default position; any other value is applied as
                // the gravity with zero offsets.
                if (gravity != -1) {
                    mToast.setGravity(gravity, 0, 0);
                }
                mToast.show();
            }
        };
        // On the main thread the toast is shown directly without queuing; other threads hand it to
        // mHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
