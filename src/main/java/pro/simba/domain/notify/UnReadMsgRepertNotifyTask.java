/*
 * Schedules repeated unread reminders on the main looper. startTask posts one delayed runnable,
 * and the runnable counts a round and re-notifies while messages remain queued, until MAX_REPEAT
 * rounds have run. recalculate cancels the pending post and resets the count. The flag and the
 * count are changed under the instance lock.
 */
package pro.simba.domain.notify;

import android.os.Handler;
import android.os.Looper;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.SystemSetSharePrefs;

/**
 * 未读消息重复提醒：通知栏提醒后，消息仍未读时每隔一段时间再提醒一次，最多 MAX_REPEAT 次；
 * 有新消息时重新计算
 */
public class UnReadMsgRepertNotifyTask {

    /**
     * 两次提醒的间隔
     */
    private static final long REPEAT_INTERVAL_MILLIS = 2 * 60 * 1000;

    /**
     * 一条新消息之后最多重复提醒的次数
     */
    private static final int MAX_REPEAT = 3;

    private static final UnReadMsgRepertNotifyTask instance = new UnReadMsgRepertNotifyTask();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int repeatCount = 0;

    /**
     * True while a post is pending, so a second startTask does not queue a duplicate reminder.
     */
    private boolean scheduled = false;

    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (UnReadMsgRepertNotifyTask.this) {
                scheduled = false;
                // The count rises even when no reminder is shown below, so with MAX_REPEAT at 3
                // the chain ends after three intervals, six minutes in all.
                repeatCount++;
            }
            if (isEnabled() && MsgQueue.getInstance().getCount() > 0) {
                // The reminder's notification starts the next round through startTask.
                NotificationMsg.getInstance().notifyUnReadMsgRepeat();
            }
        }
    };

    public static UnReadMsgRepertNotifyTask getInstance() {
        return instance;
    }

    private UnReadMsgRepertNotifyTask() {
    }

    /**
     * 通知栏提醒后调用：开关打开、还有重复次数且没有待执行的提醒时，安排下一次提醒
     */
    public synchronized void startTask() {
        if (scheduled || repeatCount >= MAX_REPEAT || !isEnabled()) {
            return;
        }
        scheduled = true;
        handler.postDelayed(repeatRunnable, REPEAT_INTERVAL_MILLIS);
    }

    /**
     * 有新消息时调用：取消待执行的提醒，重新计数
     */
    public synchronized void recalculate() {
        // Removing the callback and clearing the flag together let the next startTask schedule
        // afresh.
        handler.removeCallbacks(repeatRunnable);
        scheduled = false;
        repeatCount = 0;
    }

    private boolean isEnabled() {
        // All three must hold: the build resource, the general new-message setting and the repeat
        // setting.
        return SimbaApplication.mContext.getResources().getBoolean(R.bool.is_open_unread_msg_repert_notify)
                && SystemSetSharePrefs.getNewMsgNotify()
                && SystemSetSharePrefs.getUnReadMsgRepartNotify();
    }
}
