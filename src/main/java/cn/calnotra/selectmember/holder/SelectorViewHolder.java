/*
 * Base holder for selector rows: binds annotated view fields on construction and forwards item
 * actions to an optional listener.
 */
package cn.calnotra.selectmember.holder;

import android.view.View;

import butterknife.ButterKnife;

import cn.calnotra.selectmember.bean.SelectorMemberBean;

public abstract class SelectorViewHolder<T extends SelectorMemberBean> extends BaseViewHolder<T> {

    protected SelectorViewHolderListener mSelectorListener;

    public SelectorViewHolder(View view) {
        super(view);
        // Runs inside super(), so subclass view fields are already bound when their own
        // constructor body starts.
        ButterKnife.bind(this, itemView);
    }

    public void setSelectorListener(SelectorViewHolderListener selectorListener) {
        this.mSelectorListener = selectorListener;
    }

    protected void openNextPage(SelectorMemberBean mItemData) {
        // Both forwarders do nothing while no listener is set.
        if (mSelectorListener != null) {
            mSelectorListener.openNextPage(mItemData);
        }
    }

    protected void onClickItem(SelectorMemberBean mItemData) {
        if (mSelectorListener != null) {
            mSelectorListener.onClickItem(mItemData);
        }
    }

    public interface SelectorViewHolderListener {
        void openNextPage(SelectorMemberBean mItemData);

        void onClickItem(SelectorMemberBean mItemData);
    }

}
