/*
 * Click listener bound to one GroupInfoActivity; each click passes that activity and the clicked
 * View to _lambda$initEvent$1, so the target method can tell which view was clicked.
 */
package cn.calnotra.activitys.group;

import android.view.View;

final /* synthetic */ class GroupInfoActivity$$Lambda$2 implements View.OnClickListener {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$2(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static View.OnClickListener lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$2(groupInfoActivity);
    }

    public void onClick(View view) {
        GroupInfoActivity._lambda$initEvent$1(this.arg$1, view);
    }
}
