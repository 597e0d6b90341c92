/*
 * Wraps a Callable in a deferred Observable, so the call runs once per subscription rather than at
 * creation.
 */
package pro.simba.imsdk.rx;

import android.os.Looper;

import com.apkfuns.logutils.LogUtils;

import java.util.concurrent.Callable;

import pro.simba.imsdk.rx.exception.EmptyResultException;

import rx.Observable;

public class RxUtils {


    public static <T> Observable<T> fromCallable(Callable<T> callable) {

        return Observable.defer(() -> {
            T t;
            try {
                // A call on the main thread is only logged; it still runs.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    LogUtils.e("rx请求在主线程");
                }
                t = callable.call();
                // A null return becomes an EmptyResultException error instead of an emission.
                if (t == null) {
                    LogUtils.e("请求为空-----RxUtils");
                    return Observable.error(new EmptyResultException());
                }
                return Observable.just(t);
            } catch (Exception e) {
                return Observable.error(e);
            }

        });
    }
}
