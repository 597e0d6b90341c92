/*
 * Process-wide singleton that hands out one ReentrantLock per string key and keeps atomic flags
 * for login cancel, stop and subscribe cancel. Every method that touches the key-to-lock map is
 * synchronized on the instance, and stop() empties that map and resets the login and subscribe
 * flags, while only start() writes the stop flag.
 */
package pro.simba.imsdk.request.service;

import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class RequestEngin {
    /**
     * Created lazily by getInstance; the static synchronized method makes sure only one instance
     * is built even if several threads race on first use.
     */
    private static RequestEngin instance;
    private final AtomicBoolean cancelLogin = new AtomicBoolean(false);
    /**
     * 是否停止所有Request
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);
    /**
     * 是否停止订阅请求
     */
    private AtomicBoolean cancelSubscribe = new AtomicBoolean(false);

    /**
     * Plain HashMap, so every read and write of it goes through a synchronized method.
     */
    private final Map<String, ReentrantLock> uriLocks = new HashMap<>();

    private RequestEngin() {
    }

    public static synchronized RequestEngin getInstance() {
        if (instance == null) {
            instance = new RequestEngin();
        }
        return instance;
    }

    // 获取特定 URI 的锁
    public synchronized ReentrantLock getLockForUri(String uri) {
        // The same key returns the same lock object until it is removed or cleared; after that a
        // new lock is created, so a thread still holding the old one does not block callers that
        // get the new one.
        ReentrantLock lock = uriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            uriLocks.put(uri, lock);
        }
        return lock;
    }

    // 移除特定 URI 的锁
    public synchronized void cancelReentrantLock(String uri) {
        ReentrantLock lock = uriLocks.get(uri);
        if (lock != null) {
            uriLocks.remove(uri);
        }
    }

    /**
     * 清除所有锁并重置取消标记
     */
    public synchronized void stop() {
        // Clearing only drops the map's references; any lock a thread currently holds stays
        // locked.
        uriLocks.clear();
        cancelLogin.set(false);
        cancelSubscribe.set(false);
    }

    public void setCancelLogin(boolean bool) {
        cancelLogin.set(bool);
    }

    public boolean isCancelLogin() {
        return cancelLogin.get();
    }

    public void start() {
        isStop.set(false);
    }

    public boolean isStop() {
        return isStop.get();
    }

    public boolean isCancelSubscribe() {
        return cancelSubscribe.get();
    }
}
