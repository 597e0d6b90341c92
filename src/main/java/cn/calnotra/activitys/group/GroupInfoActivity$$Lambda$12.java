/*
 * Rx success handler that captures the activity and an int given to the factory, then forwards
 * each emitted object, cast to BaseResult, with both captured values to
 * _lambda$setGroupIvitation$11.
 */
package cn.calnotra.activitys.group;

import pro.simba.imsdk.handler.result.BaseResult;

import rx.functions.Action1;

final /* synthetic */ class GroupInfoActivity$$Lambda$12 implements Action1 {
    private final GroupInfoActivity arg$1;
    private final int arg$2;

    private GroupInfoActivity$$Lambda$12(GroupInfoActivity groupInfoActivity, int i) {
        this.arg$1 = groupInfoActivity;
        this.arg$2 = i;
    }

    public static Action1 lambdaFactory$(GroupInfoActivity groupInfoActivity, int i) {
        return new GroupInfoActivity$$Lambda$12(groupInfoActivity, i);
    }

    public void call(Object obj) {
        // A null emission passes the cast, while any non-BaseResult object makes this call throw
        // ClassCastException.
        GroupInfoActivity._lambda$setGroupIvitation$11(this.arg$1, this.arg$2, (BaseResult) obj);
    }
}
