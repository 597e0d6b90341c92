/*
 * Feeds a RecyclerView with the selected members. Each bean's getType picks the holder: type 8
 * gets an empty-state holder, and every other type gets a SelectedMemberViewHolder wired to the
 * delete listener. A null list counts as empty. Both setters call notifyDataSetChanged, so every
 * change redraws all rows.
 */
package cn.calnotra.selectmember.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.holder.SelectedMemberViewHolder;
import cn.calnotra.selectmember.holder.SelectorEmptyViewHolder;
import cn.calnotra.selectmember.holder.SelectorViewHolder;

import java.util.List;

/**
 * 已选成员列表适配器
 */
public class SelectedMemberAdapter extends RecyclerView.Adapter<SelectorViewHolder> {

    private List<SelectorMemberBean> mSelectorMemberBeanList;

    /**
     * Passed to holders only when they are created, so it must be set before the first layout;
     * holders made earlier keep the value they were given.
     */
    private SelectedMemberViewHolder.SelectedMemberViewHolderDeleteListener mDeleteListener;

    @Override
    public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectorViewHolder holder;
        switch (viewType) {
            case 8:
                // 空视图
                holder = new SelectorEmptyViewHolder(parent);
                break;
            default:
                holder = new SelectedMemberViewHolder(parent);
                ((SelectedMemberViewHolder)holder).setDeleteListener(mDeleteListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectorViewHolder holder, int position) {
        holder.bind(mSelectorMemberBeanList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mSelectorMemberBeanList == null ? 0 : mSelectorMemberBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list fall back to the base type, which is not 8, so they get a member
        // holder.
        return mSelectorMemberBeanList == null || mSelectorMemberBeanList.size() <= position
                ? super.getItemViewType(position)
                : mSelectorMemberBeanList.get(position).getType();
    }

    public void setSelectorMemberBeanList(List<SelectorMemberBean> selectorMemberBeanList) {
        // The caller's list is kept by reference, so later changes the caller makes to it show up
        // at the next redraw.
        this.mSelectorMemberBeanList = selectorMemberBeanList;
        notifyDataSetChanged();
    }

    public void addAll(List<SelectorMemberBean> selectorMemberBeanList) {
        if (mSelectorMemberBeanList == null) {
            // With no list yet, the caller's list itself is adopted, so later addAll calls append
            // into that caller-owned list.
            mSelectorMemberBeanList = selectorMemberBeanList;
        } else {
            mSelectorMemberBeanList.addAll(selectorMemberBeanList);
        }
        notifyDataSetChanged();
    }

    public void setDeleteListener(SelectedMemberViewHolder.SelectedMemberViewHolderDeleteListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }

}
