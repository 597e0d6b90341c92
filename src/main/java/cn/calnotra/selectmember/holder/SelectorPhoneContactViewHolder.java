/*
 * Holds a phone-contact row for SelectorPhoenContactBean items. Its bind is empty, so the caller's
 * view is shown exactly as it was inflated.
 */
package cn.calnotra.selectmember.holder;

import android.view.View;

import cn.calnotra.selectmember.bean.SelectorPhoenContactBean;

public class SelectorPhoneContactViewHolder extends SelectorViewHolder<SelectorPhoenContactBean> {

    public SelectorPhoneContactViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(SelectorPhoenContactBean itemData, int position) {

    }


}
