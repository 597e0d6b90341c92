/*
 * Click listener that captures the activity, a TextDialogBuilder and an ArrayList, and on click
 * forwards all three plus the clicked View to _lambda$showUpgradeGroupDialog$17.
 */
package cn.calnotra.activitys.group;

import android.view.View;

import cn.calnotra.dialog.custom.TextDialogBuilder;

import java.util.ArrayList;

final /* synthetic */ class GroupInfoActivity$$Lambda$18 implements View.OnClickListener {
    private final GroupInfoActivity arg$1;
    private final TextDialogBuilder arg$2;
    /**
     * The list is held by reference exactly as given to the factory, so anything added to or
     * removed from it before the click is visible to the target method.
     */
    private final ArrayList arg$3;

    private GroupInfoActivity$$Lambda$18(GroupInfoActivity groupInfoActivity, TextDialogBuilder textDialogBuilder, ArrayList arrayList) {
        this.arg$1 = groupInfoActivity;
        this.arg$2 = textDialogBuilder;
        this.arg$3 = arrayList;
    }

    public static View.OnClickListener lambdaFactory$(GroupInfoActivity groupInfoActivity, TextDialogBuilder textDialogBuilder, ArrayList arrayList) {
        return new GroupInfoActivity$$Lambda$18(groupInfoActivity, textDialogBuilder, arrayList);
    }

    public void onClick(View view) {
        GroupInfoActivity._lambda$showUpgradeGroupDialog$17(this.arg$1, this.arg$2, this.arg$3, view);
    }
}
