/*
 * Error handler for the same Rx call chain: a single instance with no state is shared, and each
 * Throwable is handed to _lambda$setGroupIvitation$12.
 */
package cn.calnotra.activitys.group;

import rx.functions.Action1;

final /* synthetic */ class GroupInfoActivity$$Lambda$13 implements Action1 {
    private static final GroupInfoActivity$$Lambda$13 instance = new GroupInfoActivity$$Lambda$13();

    private GroupInfoActivity$$Lambda$13() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        GroupInfoActivity._lambda$setGroupIvitation$12((Throwable) obj);
    }
}
