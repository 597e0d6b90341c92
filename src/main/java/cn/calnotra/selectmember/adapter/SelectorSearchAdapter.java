/*
 * Shows search results in a RecyclerView with a single holder type, and binds each result together
 * with its position. Results build up through addSearchList until cleanData empties them, and both
 * redraw the whole list. The listener from setListener is attached to each holder as it is
 * created, so it must be set before rows appear.
 */
package cn.calnotra.selectmember.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.holder.SelectorSearchViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人界面需要的adapter
 *
 */

public class SelectorSearchAdapter extends RecyclerView.Adapter<SelectorSearchViewHolder> {
    /**
     * Starts empty and is only added to or cleared, never replaced.
     */
    private List<SelectorMemberBean> mSearchList = new ArrayList<>();

    private SelectorSearchViewHolder.SelectorSearchViewHolderListener mListener;

    @Override
    public SelectorSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectorSearchViewHolder viewHolder = new SelectorSearchViewHolder(parent);
        viewHolder.setListener(mListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectorSearchViewHolder holder, int position) {
        holder.bind(mSearchList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return mSearchList != null ? mSearchList.size() : 0;
    }

    /**
     * 添加搜索出来的数据
     */
    public void addSearchList(List<SelectorMemberBean> searchList) {
        // Appends rather than replaces, so a new search should call cleanData first, or its
        // results follow the old ones.
        mSearchList.addAll(searchList);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void cleanData() {
        mSearchList.clear();
        notifyDataSetChanged();
    }

    public void setListener(SelectorSearchViewHolder.SelectorSearchViewHolderListener listener) {
        mListener = listener;
    }
}
