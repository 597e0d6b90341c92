/*
 * Item-click listener for a BaseQuickAdapter list: it keeps the activity and the
 * SelectGroupTypeAdapter it was built for, and forwards each click to _lambda$chooseEnter$18.
 */
package cn.calnotra.activitys.group;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import pro.simba.presentation.view.adapter.SelectGroupTypeAdapter;

final /* synthetic */ class GroupInfoActivity$$Lambda$19 implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private final GroupInfoActivity arg$1;
    private final SelectGroupTypeAdapter arg$2;

    private GroupInfoActivity$$Lambda$19(GroupInfoActivity groupInfoActivity, SelectGroupTypeAdapter selectGroupTypeAdapter) {
        this.arg$1 = groupInfoActivity;
        this.arg$2 = selectGroupTypeAdapter;
    }

    public static BaseQuickAdapter.OnRecyclerViewItemClickListener lambdaFactory$(GroupInfoActivity groupInfoActivity, SelectGroupTypeAdapter selectGroupTypeAdapter) {
        return new GroupInfoActivity$$Lambda$19(groupInfoActivity, selectGroupTypeAdapter);
    }

    /**
     * i is the clicked item position reported by the adapter; it is passed on without a range
     * check here, and the adapter reference lets the target method look up that position's item.
     */
    public void onItemClick(View view, int i) {
        GroupInfoActivity._lambda$chooseEnter$18(this.arg$1, this.arg$2, view, i);
    }
}
