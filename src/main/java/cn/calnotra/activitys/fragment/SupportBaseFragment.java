/*
 * Base fragment that ties Rx subscriptions, EventBus registration and a loading dialog to the
 * fragment lifecycle. Subscriptions added through addSubscribe are all cancelled together in
 * onDestroy. onCreate registers with the default EventBus, onDestroy unregisters, and onDestroy
 * also dismisses any loading dialog that is still showing.
 */
package cn.calnotra.activitys.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SupportBaseFragment extends Fragment {
    protected CompositeSubscription mCompositeDisposable;
    protected LoadingProgressDialogBuilder dialogBuilder;

    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.unsubscribe();
        }
    }

    /**
     * The composite is created on first use; once unSubscribe has run, any subscription added
     * later is unsubscribed immediately by CompositeSubscription.
     */
    protected void addSubscribe(Subscription disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeSubscription();
        }
        mCompositeDisposable.add(disposable);
    }

    private boolean register = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a class that has no @Subscribe method, so the catch-all handler below
        // lets every subclass register.
        EventBus.getDefault().register(this);
        register = true;
    }

    /**
     * Receives every posted event on the main thread and ignores it; subclasses add handlers for
     * specific event types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {

    }

    @Override
    public void onDestroy() {
        // Subscriptions are cancelled, EventBus is unregistered and the dialog is dismissed before
        // super.onDestroy runs.
        unSubscribe();
        if (register) {
            EventBus.getDefault().unregister(this);
            register = false;
        }
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        register = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showDialog() {
        // Each call replaces the earlier builder reference, so dismissDialog can only reach the
        // most recent dialog.
        dialogBuilder = new LoadingProgressDialogBuilder(getActivity());
    }

    /**
     * 设置系统状态栏颜色
     */
    public void showDialog(int color) {
        dialogBuilder = new LoadingProgressDialogBuilder(getActivity());
        dialogBuilder.setSystemBar(color);
    }

    public void dismissDialog() {
        // Does nothing when no dialog was built or when it is not showing, so it is harmless to
        // call more than once.
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }
}
