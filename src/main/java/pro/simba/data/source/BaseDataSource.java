/*
 * Collects RxJava subscriptions in one CompositeSubscription so a subclass can cancel them all at
 * once; adding after cancellation starts a fresh container.
 */
package pro.simba.data.source;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseDataSource {

    protected CompositeSubscription mCompositeDisposable;

    /**
     * Does nothing before the first addSubscribe.
     */
    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.unsubscribe();
        }
    }

    public void addSubscribe(Subscription disposable) {

        // lazy init, also recreated once unsubscribed
        if (mCompositeDisposable == null || mCompositeDisposable.isUnsubscribed()) {
            mCompositeDisposable = new CompositeSubscription();
        }

        mCompositeDisposable.add(disposable);
    }
}
