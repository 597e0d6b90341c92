/*
 * Confirm handler for a CommonTitleAlertDialog: it captures one activity and, when the dialog's
 * argument-free onClick fires, calls _lambda$clearChatRecord$6 with it.
 */
package cn.calnotra.activitys.group;

import cn.calnotra.dialog.CommonTitleAlertDialog;

final /* synthetic */ class GroupInfoActivity$$Lambda$7 implements CommonTitleAlertDialog.ClearBtnOnClickListener {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$7(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static CommonTitleAlertDialog.ClearBtnOnClickListener lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$7(groupInfoActivity);
    }

    public void onClick() {
        GroupInfoActivity._lambda$clearChatRecord$6(this.arg$1);
    }
}
