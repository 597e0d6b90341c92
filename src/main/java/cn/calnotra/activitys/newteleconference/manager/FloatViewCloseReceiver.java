/*
 * Turns any received broadcast into a DestroyFloatViewEvent on the default EventBus, ignoring the
 * intent's contents.
 */
package cn.calnotra.activitys.newteleconference.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.newteleconference.event.DialogEvent.DestroyFloatViewEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到广播后关闭floatView
 */

public class FloatViewCloseReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Sticky, so subscribers that register later still get it.
        EventBus.getDefault().postSticky(new DestroyFloatViewEvent());
    }
}
