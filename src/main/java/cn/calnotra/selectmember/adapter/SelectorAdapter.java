/*
 * Backs a RecyclerView for the member selector: each SelectorMemberBean in one list becomes one
 * row, and the bean's type is used as the view type that picks the holder kind. Data arrives
 * through setSelectorMemberBeanList or addAll, and each of these redraws the whole list.
 * onBindViewHolder hands each bean and its position to the holder's bind. Member and
 * search-entrance holders receive the listener at creation, so setItemViewHolderListener should be
 * called before rows are created.
 */
package cn.calnotra.selectmember.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.holder.SelectorEmptyViewHolder;
import cn.calnotra.selectmember.holder.SelectorMemberViewHolder;
import cn.calnotra.selectmember.holder.SelectorSearchEntranceViewHolder;
import cn.calnotra.selectmember.holder.SelectorTypeNameViewHolder;
import cn.calnotra.selectmember.holder.SelectorViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人界面需要的adapter
 *
 */
public class SelectorAdapter extends RecyclerView.Adapter<SelectorViewHolder> {

    /**
     * Held by reference: the setter keeps the caller's list object, and addAll then appends into
     * that same object. It stays null until one of them runs.
     */
    private List<SelectorMemberBean> mSelectorMemberBeanList;

    private SelectorViewHolder.SelectorViewHolderListener mItemViewHolderListener;

    @Override
    public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 5, 9 and 10 share the member holder, 6 is the search entrance, 7 the
        // type-name holder and 8 the empty holder. Only the first two kinds get the listener.
        SelectorViewHolder item = null;

        // viewType 为 SelectorMemberBean 的 type
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
                item = new SelectorMemberViewHolder(parent);
                item.setSelectorListener(mItemViewHolderListener);
                break;
            case 6:
                item = new SelectorSearchEntranceViewHolder(parent);
                item.setSelectorListener(mItemViewHolderListener);
                break;
            case 7:
                item = new SelectorTypeNameViewHolder(parent);
                break;
            case 8:
                item = new SelectorEmptyViewHolder(parent);
                break;
        }

        return item;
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
        // With no list yet, or a position past its end, this falls back to RecyclerView's default
        // type 0, which maps to a member row.
        return mSelectorMemberBeanList != null && mSelectorMemberBeanList.size() > position
                ? mSelectorMemberBeanList.get(position).getType() :
                super.getItemViewType(position);
    }


    public void setSelectorMemberBeanList(List<SelectorMemberBean> selectorMemberBeanList) {
        mSelectorMemberBeanList = selectorMemberBeanList;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so appending works even if no list was ever set.
     */
    public void addAll(List<SelectorMemberBean> selectorMemberBeanList) {
        if (mSelectorMemberBeanList == null) {
            mSelectorMemberBeanList = new ArrayList<>();
        }
        mSelectorMemberBeanList.addAll(selectorMemberBeanList);
        notifyDataSetChanged();
    }

    public void setItemViewHolderListener(SelectorViewHolder.SelectorViewHolderListener itemViewHolderListener) {
        mItemViewHolderListener = itemViewHolderListener;
    }
}
