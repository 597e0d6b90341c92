package cn.calnotra.activitys.newteleconference.rx;

import com.apkfuns.logutils.LogUtils;

import rx.Subscriber;

/**
 * Subscriber for the teleconference service's replies: a reply goes to _onNext, any failure
 * (network, server or parsing) to _onError.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    /**
     * Whether the caller shows a waiting state for this request.
     */
    protected final boolean showDialog;

    public RxSubscriber(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.w("teleconference request failed: " + e);
        _onError();
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError();
}
