/*
 * Click listener that captures only a TextDialogBuilder, not the activity, and passes it with the
 * clicked View to the static _lambda$showUpgradeGroupDialog$16 method; each factory call makes a
 * new listener.
 */
package cn.calnotra.activitys.group;

import android.view.View;

import cn.calnotra.dialog.custom.TextDialogBuilder;

final /* synthetic */ class GroupInfoActivity$$Lambda$17 implements View.OnClickListener {
    private final TextDialogBuilder arg$1;

    private GroupInfoActivity$$Lambda$17(TextDialogBuilder textDialogBuilder) {
        this.arg$1 = textDialogBuilder;
    }

    public static View.OnClickListener lambdaFactory$(TextDialogBuilder textDialogBuilder) {
        return new GroupInfoActivity$$Lambda$17(textDialogBuilder);
    }

    public void onClick(View view) {
        GroupInfoActivity._lambda$showUpgradeGroupDialog$16(this.arg$1, view);
    }
}
