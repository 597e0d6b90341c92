/*
 * Renders one entry of a navigation trail and wires its click. The caller must call
 * setAdapterDataSize before bind, because the title's enabled state and whether a click listener
 * is attached both compare the position with that size. The first entry hides its leading arrow.
 * Only the last entry is enabled, and clicks on every earlier entry reach the listener set through
 * setListener.
 */
package cn.calnotra.selectmember.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.calnotra.activity.R;
import cn.calnotra.selectmember.bean.OrganizationNavigationBean;

/**
 * OrganizationNavigationView ItemViewHolder
 */
public class OrganizationNavigationViewHolder extends BaseViewHolder<OrganizationNavigationBean> {

    /** Adapter总item数 */
    private int mAdapterDataSize = 0;

    /** 点击item监听器 */
    private OrganizationNavigationViewHolderListener mListener;

    @BindView(R.id.mArrowImageView)
    ImageView mArrowImageView;
    @BindView(R.id.mTitleTextView)
    TextView  mTitleTextView;

    /**
     * 构造函数
     * @param parent
     */
    public OrganizationNavigationViewHolder(ViewGroup parent) {
        // The layout is inflated with a null parent, so the layout_ attributes on the XML root are
        // not applied here.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_organization_navigation, null, false));
    }

    /**
     * 设置Adapter总数量
     * @param size
     */
    public void setAdapterDataSize(int size) {
        this.mAdapterDataSize = size;
    }

    @Override
    public void bind(OrganizationNavigationBean itemData, final int position) {
        mItemData = itemData;

        /** 是否显示箭头图标*/
        if (position == 0) {
            this.mArrowImageView.setVisibility(View.INVISIBLE);
        } else {
            this.mArrowImageView.setVisibility(View.VISIBLE);
        }
        /** 标题 */
        this.mTitleTextView.setText(itemData.getName());
        /** 当前是否可点击*/
        this.mTitleTextView.setEnabled(mAdapterDataSize - 1 == position ? true : false);

        /**设置item监听器 */
        if (checkSetOnClickListener(position)) {
            // The listener reads mItemData when clicked, but it captures position from the bind
            // that created it.
            this.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItem(mItemData, position);
                    }
                }
            });
        } else {
            // Holders are recycled, so clearing the listener stops an entry that is now last from
            // keeping a listener set for an earlier position.
            this.itemView.setOnClickListener(null);
        }
    }

    /**
     * 是否设置ItemView的OnClickListener
     * @param position item下标
     * @return
     */
    private boolean checkSetOnClickListener(int position) {
        // With size 3, positions 0 and 1 get a listener and position 2 does not. With size 1 or 0,
        // no position gets one.
        boolean isNotLast = mAdapterDataSize - 1 > position ? true : false;
        boolean isNoOnlyOneSize = mAdapterDataSize > 1 ? true : false;
        return isNotLast && isNoOnlyOneSize ? true : false;
    }

    /**
     * 接口定义
     */
    public interface OrganizationNavigationViewHolderListener {
        void onClickItem(OrganizationNavigationBean itemData, int position);
    }

    /**
     * 设置 OrganizationNavigationViewHolderListener 监听器
     * @param listener OrganizationNavigationViewHolderListener 监听器
     */
    public void setListener(OrganizationNavigationViewHolderListener listener) {
        this.mListener = listener;
    }
}
