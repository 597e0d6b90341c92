/*
 * Stateless Rx error handler: lambdaFactory$ always returns the same instance, and each Throwable
 * is cast and passed to _lambda$onClick$8.
 */
package cn.calnotra.activitys.group;

import rx.functions.Action1;

final /* synthetic */ class GroupInfoActivity$$Lambda$9 implements Action1 {
    private static final GroupInfoActivity$$Lambda$9 instance = new GroupInfoActivity$$Lambda$9();

    private GroupInfoActivity$$Lambda$9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        GroupInfoActivity._lambda$onClick$8((Throwable) obj);
    }
}
