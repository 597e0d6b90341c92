/*
 * Holds a department row built from a view the caller supplies. Its bind is empty, so it sets
 * neither the views nor mItemData.
 */
package cn.calnotra.selectmember.holder;

import android.view.View;

import cn.calnotra.selectmember.bean.SelectorDepartmentBean;

/**
 * 选择 部门条目
 */
public class SelectorDepartmentViewHolder extends SelectorViewHolder<SelectorDepartmentBean> {

    public SelectorDepartmentViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(SelectorDepartmentBean itemData, int position) {

    }


}
