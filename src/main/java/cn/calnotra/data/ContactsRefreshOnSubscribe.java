/*
 * Keeps the most recent RxJava subscriber, replaced on each subscription, and lets its owner push
 * integers to it through onNext while it stays subscribed.
 */
package cn.calnotra.data;

import rx.Observable;
import rx.Subscriber;

final class ContactsRefreshOnSubscribe implements Observable.OnSubscribe<Integer> {

    Subscriber<? super Integer> subscriber;

    ContactsRefreshOnSubscribe(Subscriber<? super Integer> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        this.subscriber = subscriber;
    }

    public void onNext(int next) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {

            subscriber.onNext(next);
        }

    }
}
