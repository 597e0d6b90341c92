/*
 * Runnable that holds one GroupInfoActivity and calls _lambda$onActivityResult$10 with it when
 * run; each factory call builds a new instance that captures the activity it was given.
 */
package cn.calnotra.activitys.group;

final /* synthetic */ class GroupInfoActivity$$Lambda$11 implements Runnable {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$11(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static Runnable lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$11(groupInfoActivity);
    }

    public void run() {
        GroupInfoActivity._lambda$onActivityResult$10(this.arg$1);
    }
}
