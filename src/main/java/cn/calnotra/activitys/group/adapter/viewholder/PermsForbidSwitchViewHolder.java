/*
 * Shows item.allForbidTalk on a SwitchButton without animation and forwards each change of its
 * checked state to the OnForbidTalkStatusChangeListener given at construction.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.bean.GroupPermsBean;
import cn.calnotra.view.recyclerview.AbsRecyclerViewHolder;
import cn.calnotra.view.switchbutton.SwitchButton;

/**
 * Desc: 全员禁言开关
 */
public class PermsForbidSwitchViewHolder extends AbsRecyclerViewHolder<GroupPermsBean> {

    @BindView(R.id.perms_checkbox_forbid)
    SwitchButton mForbidBtn;

    /**
     * Null when the one-argument constructor is used; state changes are then dropped.
     */
    private OnForbidTalkStatusChangeListener mListener;

    public PermsForbidSwitchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public PermsForbidSwitchViewHolder(View itemView, OnForbidTalkStatusChangeListener listener) {
        this(itemView);
        this.mListener = listener;
    }

    @Override
    protected void onBindView(GroupPermsBean item) {
        mForbidBtn.setCheckedNoAnimate(item.allForbidTalk);
        // The listener is replaced on each bind. It passes isChecked on as-is and does not write
        // it back to the item's allForbidTalk.
        mForbidBtn.setOnCheckedChangeListener((button, isChecked) -> {
            if (mListener != null) {
                mListener.onStatusChanged(isChecked);
            }
        });
    }

    public interface OnForbidTalkStatusChangeListener {

        void onStatusChanged(boolean isForbid);
    }
}
