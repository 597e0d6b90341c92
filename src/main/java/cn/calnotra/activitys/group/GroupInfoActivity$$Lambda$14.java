/*
 * Rx success handler holding the activity and an int fixed at factory time; every emitted value is
 * cast to BaseResult and passed with both to _lambda$setGroupIvitation$13.
 */
package cn.calnotra.activitys.group;

import pro.simba.imsdk.handler.result.BaseResult;

import rx.functions.Action1;

final /* synthetic */ class GroupInfoActivity$$Lambda$14 implements Action1 {
    private final GroupInfoActivity arg$1;
    /**
     * Copied once when the factory runs, so each emission sees the same int regardless of later
     * changes in the caller.
     */
    private final int arg$2;

    private GroupInfoActivity$$Lambda$14(GroupInfoActivity groupInfoActivity, int i) {
        this.arg$1 = groupInfoActivity;
        this.arg$2 = i;
    }

    public static Action1 lambdaFactory$(GroupInfoActivity groupInfoActivity, int i) {
        return new GroupInfoActivity$$Lambda$14(groupInfoActivity, i);
    }

    public void call(Object obj) {
        GroupInfoActivity._lambda$setGroupIvitation$13(this.arg$1, this.arg$2, (BaseResult) obj);
    }
}
