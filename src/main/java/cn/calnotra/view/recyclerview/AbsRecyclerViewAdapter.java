package cn.calnotra.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items (mData); subclasses create the typed rows, and each
 * row is bound to the item at its position.
 */
public abstract class AbsRecyclerViewAdapter<T> extends RecyclerView.Adapter<AbsRecyclerViewHolder<T>> {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final List<T> mData = new ArrayList<>();

    public AbsRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public T get(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewHolder<T> holder, int position) {
        holder.bind(get(position));
    }
}
