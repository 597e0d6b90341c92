package com.quareto.sociax.t4.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quareto.sociax.loginUtil.LoginSnsUtil;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelNotification;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs while the user is signed in to the social server: every minute it fetches the circle's
 * unread counts and reports them to the app, which shows them on the "me" tab.
 */
public class SnsService extends Service {

    private static final long PERIOD_SECONDS = 60;

    private ScheduledExecutorService timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
            timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    checkUnread();
                }
            }, 0, PERIOD_SECONDS, TimeUnit.SECONDS);
        }
        return START_STICKY;
    }

    private void checkUnread() {
        if (Quareto.getMy() == null) {
            return;
        }
        try {
            ModelNotification notification = (ModelNotification) Quareto.getInstance().getMessages().getUnreadCount();
            LoginSnsUtil.getInstance().sendUnread(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
