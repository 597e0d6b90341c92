/*
 * Runnable that keeps one GroupInfoActivity and, when executed, passes it to
 * _lambda$refreshComplete$7; each factory call creates a new instance.
 */
package cn.calnotra.activitys.group;

final /* synthetic */ class GroupInfoActivity$$Lambda$8 implements Runnable {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$8(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static Runnable lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$8(groupInfoActivity);
    }

    public void run() {
        GroupInfoActivity._lambda$refreshComplete$7(this.arg$1);
    }
}
