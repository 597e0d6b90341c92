package cn.calnotra.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row of an AbsRecyclerViewAdapter. bind keeps the row's item in mItem and hands it to
 * onBindView. Rows that react to taps on their own views override onClick.
 */
public abstract class AbsRecyclerViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** The item this row shows, set on each bind. */
    protected T mItem;

    public AbsRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
        mItem = item;
        onBindView(item);
    }

    protected abstract void onBindView(T item);

    @Override
    public void onClick(View v) {
    }
}
