/*
 * Remembers the latest Boolean emitted and hands it to onPermission when the stream completes or
 * fails, so an error before any true value reports false.
 */
package pro.simba.domain.utils;

import rx.Subscriber;

public abstract class PermissionsSubscriber extends Subscriber<Boolean> {

    boolean hasPermission = false;

    @Override
    public void onCompleted() {
        onPermission(hasPermission);
    }

    @Override
    public void onError(Throwable e) {
        onPermission(hasPermission);
    }

    @Override
    public void onNext(Boolean result) {
        hasPermission = result;
    }

    public abstract void onPermission(boolean hasPermission);
}
