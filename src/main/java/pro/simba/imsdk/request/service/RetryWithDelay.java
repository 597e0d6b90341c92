/*
 * Retry policy for RxJava 1's retryWhen: each error from the source either becomes a timer, whose
 * emission makes retryWhen re-subscribe, or is passed on as the final error. A retry happens only
 * while the running count is within maxRetries and the device reports a connected network. The
 * delay comes from the array indexed by attempt number when one is given and long enough,
 * otherwise from the single delay value.
 */
package pro.simba.imsdk.request.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.apkfuns.logutils.LogUtils;

import java.util.concurrent.TimeUnit;

import pro.simba.AotSDKApplicationLogic;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private int retryDelayMillis;
    /**
     * Instance-wide count that is never reset, so reusing one instance for several sources makes
     * them share the retry budget.
     */
    private int retryCount;
    /**
     * With the array constructor, retryDelayMillis stays 0, so attempts beyond the array length
     * retry with no delay.
     */
    private int[] retryDelayMillisArray;

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    public RetryWithDelay(final int maxRetries, final int[] retryDelayMillisArray) {
        this.maxRetries = maxRetries;
        this.retryDelayMillisArray = retryDelayMillisArray;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Incremented before the check, so with maxRetries 3 the fourth error
                        // fails; each subscription to attempts feeds this same field.
                        retryCount++;
                        if (retryCount <= maxRetries && isAvailable(AotSDKApplicationLogic.getInstance().getContext())) {
                            // When this Observable calls onNext, the original
                            // Observable will be retried (i.e. re-subscribed).
                            LogUtils.w("get error, it will try after " + retryDelayMillis
                                    + " millisecond, retry count " + retryCount);
                            // Example with array {1000, 2000} and maxRetries 3: attempt 1 waits
                            // 1000 ms, attempt 2 waits 2000 ms, attempt 3 finds length 2 not
                            // greater than 2 and uses retryDelayMillis.
                            if (null != retryDelayMillisArray && retryDelayMillisArray.length > retryCount - 1) {
                                return Observable.timer(retryDelayMillisArray[retryCount-1], TimeUnit.MILLISECONDS);
                            } else {
                                return Observable.timer(retryDelayMillis,
                                        TimeUnit.MILLISECONDS);
                            }
                        }
                        // Max retries hit or no network. Just pass the error along.
                        return Observable.error(throwable);
                    }
                });
    }


    /**
     * Returns true only for a non-null context whose active network is both available and in the
     * CONNECTED state; a null manager or any exception counts as no network.
     */
    public static boolean isAvailable(Context context) {
        try {
            if (null == context) {
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (null != info && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // treat as unavailable
        }
        return false;
    }
}
