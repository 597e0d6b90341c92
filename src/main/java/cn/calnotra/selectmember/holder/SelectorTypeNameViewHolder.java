/*
 * Header row that shows a group title from the bean's name; its text view is filled by the Butter
 * Knife bind in the SelectorViewHolder constructor.
 */
package cn.calnotra.selectmember.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.calnotra.activity.R;
import cn.calnotra.selectmember.bean.SelectorMemberBean;

/**
 * 类型  name 的 Holder，可以处理不用类型的名称操作
 */

public class SelectorTypeNameViewHolder extends SelectorViewHolder<SelectorMemberBean> {

    @BindView(R.id.mTypeNameTextView)
    TextView mTypeNameTextView;

    public SelectorTypeNameViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_selector_type_name, parent, false));
    }

    @Override
    public void bind(SelectorMemberBean itemData, int position) {
        // Only the name is used; position is ignored and no click handling is attached.
        mTypeNameTextView.setText(itemData.getName());
    }

}
