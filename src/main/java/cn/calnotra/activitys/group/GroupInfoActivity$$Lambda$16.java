/*
 * Source for an Rx Observable: on each subscription, the Subscriber and the captured activity are
 * handed to _lambda$getGroupMember$15, which then controls what that subscriber receives.
 */
package cn.calnotra.activitys.group;

import rx.Observable;
import rx.Subscriber;

final /* synthetic */ class GroupInfoActivity$$Lambda$16 implements Observable.OnSubscribe {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$16(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static Observable.OnSubscribe lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$16(groupInfoActivity);
    }

    public void call(Object obj) {
        GroupInfoActivity._lambda$getGroupMember$15(this.arg$1, (Subscriber) obj);
    }
}
