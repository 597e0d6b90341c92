/*
 * Shows one white-listed group member with avatar and nickname. When the remove button is tapped,
 * the member's user id is passed as a string to the OnRemoveFromWhiteListListener given at
 * construction.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.GroupPermsBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.view.recyclerview.AbsRecyclerViewHolder;

import pro.simba.imsdk.types.GroupMember;

/**
 * Desc: 白名单成员
 */
public class PermsWhiteListViewHolder extends AbsRecyclerViewHolder<GroupPermsBean> {

    @BindView(R.id.item_avatar)
    ImageView mIvIcon;

    @BindView(R.id.item_text_name)
    TextView mTvName;

    @BindView(R.id.item_remove)
    TextView mTvRemove;

    /**
     * Null when the one-argument constructor is used; remove taps are then ignored.
     */
    private OnRemoveFromWhiteListListener mListener;

    public PermsWhiteListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public PermsWhiteListViewHolder(View itemView, OnRemoveFromWhiteListListener listener) {
        this(itemView);
        this.mListener = listener;
    }

    @Override
    protected void onBindView(GroupPermsBean item) {
        final GroupMember groupMember = item.groupMember;
        mTvName.setText(groupMember.getNickName());
        SimbaImageLoader.displayUserImage(mIvIcon, groupMember.getAvatar(), groupMember.getNickName(), true, ImageConfig.headerOptions);
        // Unlike the black-list row, this row never changes the button's visibility or enabled
        // state. The listener is replaced on each bind and captures this bind's member; a user id
        // of 1001 is reported as "1001".
        mTvRemove.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onRemoved("" + groupMember.getUserMember());
            }
        });
    }

    public interface OnRemoveFromWhiteListListener {

        void onRemoved(String userId);
    }
}
