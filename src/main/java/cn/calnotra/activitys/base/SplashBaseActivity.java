/*
 * Base activity that registers itself with EventBus and StackManager on creation. On destruction
 * it unregisters and unsubscribes every Rx subscription passed to addSubscribe.
 */
package cn.calnotra.activitys.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.calnotra.util.StackManager;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SplashBaseActivity extends FragmentActivity {

    protected Subscription subscription;

    protected CompositeSubscription mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws here unless the concrete class declares at least one @Subscribe method.
        EventBus.getDefault().register(this);
        StackManager.put(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unSubscribe();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.unsubscribe();
        }
    }

    public void addSubscribe(Subscription subscription) {
        // An unsubscribed CompositeSubscription at once unsubscribes anything added to it, so a
        // fresh one is made after unSubscribe has run.
        if (mCompositeDisposable == null || mCompositeDisposable.isUnsubscribed()) {
            mCompositeDisposable = new CompositeSubscription();
        }

        mCompositeDisposable.add(subscription);
    }


}
