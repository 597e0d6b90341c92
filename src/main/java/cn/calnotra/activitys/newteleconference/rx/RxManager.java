package cn.calnotra.activitys.newteleconference.rx;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the app's Rx subscriptions in two sets: the screen-level set, which a screen or player
 * releases with onUnsubscribe when it goes away, and the session-level set (background requests),
 * released with onAllUnsubscribe at logout. A released set is replaced by a fresh one, so later
 * subscriptions are held again.
 */
public class RxManager {

    private static RxManager instance;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private CompositeSubscription mAllCompositeSubscription = new CompositeSubscription();

    public static synchronized RxManager getInstance() {
        if (instance == null) {
            instance = new RxManager();
        }
        return instance;
    }

    private RxManager() {
    }

    public synchronized void addSubscription(Subscription subscription) {
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    public synchronized void addAllSubscription(Subscription subscription) {
        if (subscription != null) {
            mAllCompositeSubscription.add(subscription);
        }
    }

    /**
     * Runs observable on an io thread and hands its items to action on the main thread; the
     * subscription is held in the screen-level set. Errors are printed.
     */
    public <T> void doSubscribe(Observable<T> observable, Action1<T> action) {
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * As doSubscribe(Observable, Action1), with a subscriber that also gets errors and completion.
     */
    public <T> void doSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        addSubscription(doSubscribe1(observable, subscriber));
    }

    /**
     * Subscribes as doSubscribe does, without holding the subscription: the caller keeps it.
     */
    public <T> Subscription doSubscribe1(Observable<T> observable, Subscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public synchronized void onUnsubscribe() {
        mCompositeSubscription.unsubscribe();
        mCompositeSubscription = new CompositeSubscription();
    }

    public synchronized void onAllUnsubscribe() {
        onUnsubscribe();
        mAllCompositeSubscription.unsubscribe();
        mAllCompositeSubscription = new CompositeSubscription();
    }
}
