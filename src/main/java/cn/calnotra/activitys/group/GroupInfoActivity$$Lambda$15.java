/*
 * Stateless error handler whose one shared instance forwards each received Throwable to
 * _lambda$setGroupIvitation$14, so it can be reused across subscriptions.
 */
package cn.calnotra.activitys.group;

import rx.functions.Action1;

final /* synthetic */ class GroupInfoActivity$$Lambda$15 implements Action1 {
    private static final GroupInfoActivity$$Lambda$15 instance = new GroupInfoActivity$$Lambda$15();

    private GroupInfoActivity$$Lambda$15() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        GroupInfoActivity._lambda$setGroupIvitation$14((Throwable) obj);
    }
}
