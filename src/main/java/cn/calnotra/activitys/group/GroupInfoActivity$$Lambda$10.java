/*
 * Error handler for an Rx subscription: lambdaFactory$ returns one shared instance with no state,
 * and each Throwable it receives is cast and passed to _lambda$onClick$9.
 */
package cn.calnotra.activitys.group;

import rx.functions.Action1;

final /* synthetic */ class GroupInfoActivity$$Lambda$10 implements Action1 {
    private static final GroupInfoActivity$$Lambda$10 instance = new GroupInfoActivity$$Lambda$10();

    private GroupInfoActivity$$Lambda$10() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        GroupInfoActivity._lambda$onClick$9((Throwable) obj);
    }
}
