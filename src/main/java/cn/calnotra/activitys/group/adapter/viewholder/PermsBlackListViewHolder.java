/*
 * Shows one black-listed group member with avatar and nickname, plus a remove button. A tap on the
 * button hands the member's user id, as a string, to the OnRemoveFromBlackListListener given at
 * construction. The button's visibility depends on the viewing user's role in item.groupBean and
 * on the shown member's identity.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupPermsBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.view.recyclerview.AbsRecyclerViewHolder;

import pro.simba.imsdk.types.GroupMember;
import pro.simba.imsdk.types.GroupMemberIdentity;

/**
 * Desc:黑名单成员
 */
public class PermsBlackListViewHolder extends AbsRecyclerViewHolder<GroupPermsBean> {

    @BindView(R.id.item_avatar)
    ImageView mIvIcon;

    @BindView(R.id.item_text_name)
    TextView mTvName;

    @BindView(R.id.item_remove)
    TextView mTvRemove;

    /**
     * Null when the one-argument constructor is used; remove taps then do nothing.
     */
    private OnRemoveFromBlackListListener mListener;

    public PermsBlackListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public PermsBlackListViewHolder(View itemView, OnRemoveFromBlackListListener listener) {
        this(itemView);
        this.mListener = listener;
    }

    @Override
    protected void onBindView(GroupPermsBean item) {
        final GroupMember groupMember = item.groupMember;
        GroupBean groupBean = item.groupBean;
        mTvName.setText(groupMember.getNickName());
        SimbaImageLoader.displayUserImage(mIvIcon, groupMember.getAvatar(), groupMember.getNickName(), true, ImageConfig.headerOptions);
        // For an admin the button is always shown and enabled. For a manager, it is hidden and
        // disabled on members with GROUP_MEMBER_IDENTITY_ADMIN; INVISIBLE keeps its space. With
        // neither role, the button keeps whatever state it had before this bind.
        if (groupBean.isAdmin()) {
            mTvRemove.setEnabled(true);
            mTvRemove.setVisibility(View.VISIBLE);
        } else if (groupBean.isManager()) {
            boolean isAdmin = GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN == groupMember.getMemberIdentity();
            mTvRemove.setEnabled(!isAdmin);
            mTvRemove.setVisibility(isAdmin ? View.INVISIBLE : View.VISIBLE);
        }

        // The listener is replaced on each bind and captures this bind's member, so a recycled
        // holder reports the member it shows now.
        mTvRemove.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onRemoved("" + groupMember.getUserMember());
            }
        });
    }

    public interface OnRemoveFromBlackListListener {

        void onRemoved(String userId);
    }
}
