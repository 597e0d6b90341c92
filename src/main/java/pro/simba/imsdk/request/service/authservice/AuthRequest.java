/*
 * Base for login requests that share a single lock fetched from RequestEngin under the fixed key
 * returned by getParam, so every call to lock, isQuickLogining and unLock works on the same lock
 * object. lock() refuses to take it while it is held or while RequestEngin's cancel-login or stop
 * flag is set, returning null in those cases. unLock releases it on a thread from
 * loginPoolExecutor, and errors from that release go to an empty handler.
 */
package pro.simba.imsdk.request.service.authservice;

import com.apkfuns.logutils.LogUtils;

import java.util.concurrent.locks.ReentrantLock;

import pro.simba.imsdk.request.service.RequestEngin;
import pro.simba.imsdk.rx.RxBaseRequest;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AuthRequest<T> extends RxBaseRequest {

    public static boolean isQuickLogining() {
        ReentrantLock reentrantLock = RequestEngin.getInstance().getLockForUri(getParam());
        // isLocked reports whether any thread holds the lock, not only the calling one.
        return reentrantLock.isLocked();
    }

    public static void unLock() {
        Observable.defer(() -> {
            ReentrantLock reentrantLock = RequestEngin.getInstance().getLockForUri(getParam());
            if (reentrantLock.isLocked()) {
                reentrantLock.unlock();
            }
            return null;
        }).subscribeOn(Schedulers.from(loginPoolExecutor)).subscribe(o -> {
        }, throwable -> {
        });
    }

    //仅给登录接口使用
    protected ReentrantLock lock() {
        // Returns the lock held by the caller, or null when another holder exists, login is
        // cancelled or the engine is stopped; the caller must treat null as "do not send".
        ReentrantLock reentrantLock = RequestEngin.getInstance().getLockForUri(getParam());
        if (reentrantLock.isLocked()) {
            LogUtils.w("正在登录中了");
            return null;
        }
        if (RequestEngin.getInstance().isCancelLogin()) {
            LogUtils.w("登录成功取消请求");
            return null;
        }
        if (RequestEngin.getInstance().isStop()) {
            LogUtils.w("取消登录请求");
            return null;
        }
        reentrantLock.lock();
        return reentrantLock;
    }


    public static String getParam() {
        return "AuthenticationRequest";
    }
}
