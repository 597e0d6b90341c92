/*
 * Shows each number string as a row in a stacked list, picking a rounded background by position
 * before setting the number text.
 */
package cn.calnotra.activitys.newteleconference.adapter;

import cn.calnotra.activity.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberControlAdapter extends BaseQuickAdapter<String> {

    public MemberControlAdapter(List<String> data) {
        super(R.layout.tm_item_choosenum, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Position comes from the holder, so a duplicate number gets the background of its own row.
        int index = helper.getLayoutPosition();
        int size = getItemCount();
        // A single row takes the bottom background; with two, index 0 gets top and index 1 gets
        // bottom; rows between take the middle one.
        if (size == 1) {
            helper.setBackgroundRes(R.id.tm_itemchoosenum_ll_bg, com.brameto.dialog.R.drawable.x_itembottom_bg);
        } else if (index == 0) {
            helper.setBackgroundRes(R.id.tm_itemchoosenum_ll_bg, com.brameto.dialog.R.drawable.x_itemtop_bg);
        } else if (index == size - 1) {
            helper.setBackgroundRes(R.id.tm_itemchoosenum_ll_bg, com.brameto.dialog.R.drawable.x_itembottom_bg);
        } else {
            helper.setBackgroundRes(R.id.tm_itemchoosenum_ll_bg, com.brameto.dialog.R.drawable.x_itemmiddle_bg);
        }
        helper.setText(R.id.tm_itemchoosenum_tv_num, item);
    }
}
