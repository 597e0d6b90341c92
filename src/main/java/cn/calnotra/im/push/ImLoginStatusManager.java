/*
 * Tracks, through one shared instance, whether an IM login is in progress. Setting the flag posts
 * a sticky ImLoginEvent, and when the flag is turned on it also records the start time. Reading
 * the flag treats one older than 30 seconds as expired and clears it.
 */
package cn.calnotra.im.push;

import cn.calnotra.activitys.event.ImLoginEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class ImLoginStatusManager {

    private static ImLoginStatusManager instance = new ImLoginStatusManager();

    private ImLoginStatusManager() {
    }

    private boolean isLogining = false;

    // 登录中状态超过30秒自动失效
    public boolean isLoginIng(){
        if(this.isLogining){
            long currentTime = System.currentTimeMillis();
            // For example, a flag set at 10000 ms still reads true at 40000 ms and reads false
            // from 40001 ms on.
            if(currentTime - preLoginTime > 30000){
                isLogining=false;
            }
        }
        return isLogining;
    }

    public void setIsLogining(boolean isLogining) {
        this.isLogining = isLogining;
        if (isLogining)
            preLoginTime = System.currentTimeMillis();
        EventBus.getDefault().postSticky(new ImLoginEvent());
    }
    public static ImLoginStatusManager getInstance() {
        if (instance == null) {
            instance = new ImLoginStatusManager();
        }
        return instance;
    }

    private static long preLoginTime = 0l;

    public void clear() {

        isLogining = false;
        isImsLogining.set(false);

    }

    public void reSetStatus() {
        setIsLogining(false);
    }

    private AtomicBoolean isImsLogining = new AtomicBoolean(false);
}
