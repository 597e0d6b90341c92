/*
 * Item-click listener for a BaseQuickAdapter list that keeps the activity and the
 * GroupIdentityVerificationAdapter it was made for, forwarding each click to
 * _lambda$setIdentityVerification$19.
 */
package cn.calnotra.activitys.group;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import pro.simba.presentation.view.adapter.GroupIdentityVerificationAdapter;

final /* synthetic */ class GroupInfoActivity$$Lambda$20 implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private final GroupInfoActivity arg$1;
    /**
     * Held so the target method can read the adapter's data for the clicked position, since the
     * click event itself carries only a View and an index.
     */
    private final GroupIdentityVerificationAdapter arg$2;

    private GroupInfoActivity$$Lambda$20(GroupInfoActivity groupInfoActivity, GroupIdentityVerificationAdapter groupIdentityVerificationAdapter) {
        this.arg$1 = groupInfoActivity;
        this.arg$2 = groupIdentityVerificationAdapter;
    }

    public static BaseQuickAdapter.OnRecyclerViewItemClickListener lambdaFactory$(GroupInfoActivity groupInfoActivity, GroupIdentityVerificationAdapter groupIdentityVerificationAdapter) {
        return new GroupInfoActivity$$Lambda$20(groupInfoActivity, groupIdentityVerificationAdapter);
    }

    /**
     * The position i is passed through unchanged and unchecked.
     */
    public void onItemClick(View view, int i) {
        GroupInfoActivity._lambda$setIdentityVerification$19(this.arg$1, this.arg$2, view, i);
    }
}
