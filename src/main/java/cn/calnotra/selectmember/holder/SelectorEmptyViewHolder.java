/*
 * Shows a fixed empty-state row inflated from adapter_new_contact_empty_item. Its bind does
 * nothing, so mItemData stays unset and the row looks the same for any data.
 */
package cn.calnotra.selectmember.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.calnotra.activity.R;
import cn.calnotra.selectmember.bean.SelectorMemberBean;

/**
 * 选择界面,空数据条目
 */
public class SelectorEmptyViewHolder extends SelectorViewHolder<SelectorMemberBean> {

    public SelectorEmptyViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_contact_empty_item, parent, false));
    }

    @Override
    public void bind(SelectorMemberBean itemData, int position) {
    }
}
