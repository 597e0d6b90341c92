/*
 * Runnable wrapping one GroupInfoActivity; running it calls _lambda$initComponentValue$5 with that
 * activity, and each factory call yields a fresh instance.
 */
package cn.calnotra.activitys.group;

final /* synthetic */ class GroupInfoActivity$$Lambda$6 implements Runnable {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$6(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static Runnable lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$6(groupInfoActivity);
    }

    public void run() {
        GroupInfoActivity._lambda$initComponentValue$5(this.arg$1);
    }
}
