package com.quareto.sociax.change;

import android.os.Bundle;

import com.quareto.sociax.android.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentMessage;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows FragmentMessage for the notification passed in the "notice" extra. Without one, it fetches
 * unread counts instead.
 */
public class ActivityMyNotices extends QuaretoAbscractActivity {

    CommonTitleBar title_bar;
    private FragmentMessage fragment;
    ModelNotification notification;
    Subscription sb;

    private void initHeaderView() {
        title_bar = (CommonTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("我的动态");
        title_bar.setRightVisiable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initHeaderView();
        notification = (ModelNotification) getIntent().getSerializableExtra("notice");

        if (notification != null) {
            setFragment(notification);
        } else {
            if (UnitSociax.isNetWorkON(this)) {
                // Fetches unread counts on a new thread and delivers the result on the main
                // thread.
                sb = Observable.create(new Observable.OnSubscribe<SociaxItem>() {
                    @Override
                    public void call(Subscriber<? super SociaxItem> subscriber) {
                        try {
                            subscriber.onNext(Quareto.getInstance().getMessages().getUnreadCount());
                        } catch (Exception e) {
                            // A failed fetch completes the stream without a value. onNext and
                            // onError then never run, so no fragment is added.
                            subscriber.onCompleted();
                        }
                    }
                }).map(new Func1<SociaxItem, ModelNotification>() {
                    @Override
                    public ModelNotification call(SociaxItem sociaxItem) {
                        // If getUnreadCount returns a type other than ModelNotification, the cast
                        // throws and the error reaches onError.
                        return (ModelNotification) sociaxItem;
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ModelNotification>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error, an empty notification model is shown.
                                setFragment(new ModelNotification());
                            }

                            @Override
                            public void onNext(ModelNotification modelNotification) {
                                setFragment(modelNotification);
                            }
                        });
            } else {
                // When offline, an empty model is shown without any request.
                setFragment(new ModelNotification());
            }
        }


    }

    void setFragment(ModelNotification modelNotification) {
        fragment = FragmentMessage.newInstance(modelNotification);
        fragmentTransaction.add(R.id.ll_content, fragment);
        // commitAllowingStateLoss lets the async callback commit even after the activity state has
        // been saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public String getTitleCenter() {
        return "我的动态";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.icon_back_bg, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the background subscription so its callback does not add a fragment to a destroyed
        // activity.
        if (sb != null && !sb.isUnsubscribed()) {
            sb.unsubscribe();
        }
    }

}
