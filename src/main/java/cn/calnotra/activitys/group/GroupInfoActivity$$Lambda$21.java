/*
 * Runnable that captures the activity, a SwitchButton and a boolean at creation and, when run,
 * passes all three to _lambda$checkNetWork$20.
 */
package cn.calnotra.activitys.group;

import cn.calnotra.view.switchbutton.SwitchButton;

final /* synthetic */ class GroupInfoActivity$$Lambda$21 implements Runnable {
    private final GroupInfoActivity arg$1;
    private final SwitchButton arg$2;
    /**
     * Fixed when the factory is called, so later changes to the button's state do not alter it,
     * while the SwitchButton itself is held by reference.
     */
    private final boolean arg$3;

    private GroupInfoActivity$$Lambda$21(GroupInfoActivity groupInfoActivity, SwitchButton switchButton, boolean z) {
        this.arg$1 = groupInfoActivity;
        this.arg$2 = switchButton;
        this.arg$3 = z;
    }

    public static Runnable lambdaFactory$(GroupInfoActivity groupInfoActivity, SwitchButton switchButton, boolean z) {
        return new GroupInfoActivity$$Lambda$21(groupInfoActivity, switchButton, z);
    }

    public void run() {
        GroupInfoActivity._lambda$checkNetWork$20(this.arg$1, this.arg$2, this.arg$3);
    }
}
