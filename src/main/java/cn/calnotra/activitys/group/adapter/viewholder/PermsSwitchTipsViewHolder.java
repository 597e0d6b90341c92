/*
 * Shows one of two tip strings, chosen by the bound item's all-member muting flag.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.bean.GroupPermsBean;
import cn.calnotra.view.recyclerview.AbsRecyclerViewHolder;

/**
 * Desc: 全员禁言提示
 */
public class PermsSwitchTipsViewHolder extends AbsRecyclerViewHolder<GroupPermsBean> {

    @BindView(R.id.item_text_tips)
    TextView mTvTips;

    public PermsSwitchTipsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onBindView(GroupPermsBean item) {
        // If allForbidTalk is true, group_perms_forbid_open_tips is shown; if false,
        // group_perms_forbid_close_tips. The text is set again on every bind.
        mTvTips.setText(item.allForbidTalk ? itemView.getContext().getString(R.string.group_perms_forbid_open_tips) : itemView.getContext().getString(R.string.group_perms_forbid_close_tips));
    }
}
