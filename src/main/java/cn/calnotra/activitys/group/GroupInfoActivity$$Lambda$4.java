/*
 * Confirm handler for a CommonAlertDialog that stores one activity and, when onClick fires, calls
 * _lambda$deleteGroup$3 with it; onClick takes no arguments, so any state must come from the
 * activity.
 */
package cn.calnotra.activitys.group;

import cn.calnotra.dialog.CommonAlertDialog;

final /* synthetic */ class GroupInfoActivity$$Lambda$4 implements CommonAlertDialog.ClearBtnOnClickListener {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$4(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static CommonAlertDialog.ClearBtnOnClickListener lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$4(groupInfoActivity);
    }

    public void onClick() {
        GroupInfoActivity._lambda$deleteGroup$3(this.arg$1);
    }
}
