/*
 * Confirm handler for a CommonAlertDialog: it keeps one activity and calls _lambda$quitGroup$2
 * with it when onClick fires; onClick takes no arguments, so the activity carries all the needed
 * state.
 */
package cn.calnotra.activitys.group;

import cn.calnotra.dialog.CommonAlertDialog;

final /* synthetic */ class GroupInfoActivity$$Lambda$3 implements CommonAlertDialog.ClearBtnOnClickListener {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$3(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static CommonAlertDialog.ClearBtnOnClickListener lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$3(groupInfoActivity);
    }

    public void onClick() {
        GroupInfoActivity._lambda$quitGroup$2(this.arg$1);
    }
}
