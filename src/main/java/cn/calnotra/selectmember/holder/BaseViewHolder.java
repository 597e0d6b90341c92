package cn.calnotra.selectmember.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Adapter的ViewHolder基类
 */
abstract public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /** item数据  */
    protected T mItemData;

    /**
     * 构造函数
     * @param view
     */
    public BaseViewHolder(View view) {
        super(view);
        // Fills the subclass's @BindView fields from the inflated row, so every view field is set
        // before the first bind call.
        ButterKnife.bind(this, itemView);
    }

    /**
     * 绑定item数据
     * @param itemData item数据
     * @param position 当前下标
     */
    public abstract void bind(T itemData, int position);


}
