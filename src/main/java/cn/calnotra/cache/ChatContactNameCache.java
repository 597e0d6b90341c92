/*
 * Shows a contact name in a TextView at once, from the cache or else the session id, then looks up
 * the real name on a computation thread and updates the view on the main thread. MySubscriber tags
 * the view with its contact and writes only while the tag still matches, so a reused view is not
 * overwritten by a stale lookup. Names found this way are cached for later display calls.
 */
package cn.calnotra.cache;

import android.util.LruCache;
import android.widget.TextView;

import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.bean.ChatContactBean;

import java.lang.ref.SoftReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//聊天、最近联系界面的联系人名称
public class ChatContactNameCache {
    /**
     * sizeOf is not overridden, so each entry counts as 1 and up to 131,072 names are kept before
     * the least recently used ones are evicted.
     */
    private LruCache<ChatContactBean, String> mCache = new LruCache<>(32 * 4096);
    private static ChatContactNameCache instance;

    public static ChatContactNameCache getInstance() {
        if (instance == null) {
            instance = new ChatContactNameCache();
        }
        return instance;
    }

    public void display(final TextView textView, final ChatContactBean chatContactBean) {
        String name;
        if (mCache.get(chatContactBean) != null) {
            name = mCache.get(chatContactBean);
            if (textView != null) {
                textView.setText(name);
            }
        } else {
            name = "" + chatContactBean.getSessionId();
            if (textView != null) {
                textView.setText(name);
            }
        }

        final String selfName = name;

        Observable<String> anotherObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String contactName = chatContactBean.getContactName();
                // Only a name that differs from the text already shown is emitted, which avoids a
                // redundant setText; it is also cached for the next display.
                if (contactName != null && !contactName.equals(selfName)) {
                    subscriber.onNext(contactName);
                    mCache.put(chatContactBean, contactName);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())//指定分发数据在计算线程
                .observeOn(AndroidSchedulers.mainThread());//指定接收数据在主线程
        // The MySubscriber constructor sets the view tag before subscribe runs, so a later display
        // call for another contact replaces the tag and silences this result.
        RxManager.getInstance().addAllSubscription(anotherObservable.subscribe(new MySubscriber(textView, chatContactBean)));
    }

    public void put(ChatContactBean contactBean, String name) {
        if (contactBean != null) {
            mCache.put(contactBean, name);
        }
    }

    class MySubscriber extends Subscriber<String> {
        SoftReference<TextView> textViewSoft;
        ChatContactBean chatContactBean;

        public MySubscriber(TextView textView, ChatContactBean chatContactBean) {
            if (textView != null) {
                textView.setTag(chatContactBean);
            }
            // The soft reference lets the view be collected if the asynchronous lookup outlives
            // it.
            textViewSoft = new SoftReference<>(textView);
            this.chatContactBean = chatContactBean;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String contactName) {
            if (contactName != null) {
                TextView textView = textViewSoft.get();
                if (textView != null && textView.getTag() != null && chatContactBean != null && chatContactBean.equals(textView.getTag())) {
                    textView.setText(contactName);
                }
            }
        }
    }

    public void clear() {
        mCache.evictAll();
    }

    /**
     * Returns nothing; it only stores the contact's current name in the cache when that name is
     * non-null.
     */
    public void getContactName(final ChatContactBean chatContactBean) {
        String contactName = chatContactBean.getContactName();
        if (contactName != null) {
            mCache.put(chatContactBean, contactName);
        }
    }
}
