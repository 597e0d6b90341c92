/*
 * Fills each row of the conference log from one member-state item: the time in one text view and
 * the member name in the other.
 */
package cn.calnotra.activitys.newteleconference.adapter;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The conference's running log: one line per member state change, with its time.
 */
public class PersonStateAdapter extends BaseQuickAdapter<MemberStateBean> {

    public PersonStateAdapter(List<MemberStateBean> data) {
        super(R.layout.item_person_state, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberStateBean item) {
        // A null time is shown as empty text instead of being passed to setText.
        helper.setText(R.id.item_person_state_tv_time, item.getTime() == null ? "" : item.getTime());
        helper.setText(R.id.item_person_state_tv_text, item.getMemberName());
    }
}
