/*
 * Binds one phone number's call history to a sectioned RecyclerView list. Header rows show the day
 * string held in SectionCall.header, and item rows show the type label, duration and time of the
 * CallRecordBean held in SectionCall.t.
 */
package cn.calnotra.activitys.call;

import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.TimeUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class CallInfoAdapter extends BaseSectionQuickAdapter<SectionCall> {

    public CallInfoAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SectionCall sectionCall) {
        baseViewHolder.setText(R.id.item_call_info_header, sectionCall.header + "");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SectionCall sectionCall) {
        CallRecordBean bean = sectionCall.t;
        String type = "";
        // Any call_type other than in, out or miss leaves the label empty.
        if (bean.call_type.equals("in")) {
            type = "呼入";
        } else if (bean.call_type.equals("out")) {
            type = "呼出";
        } else if (bean.call_type.equals("miss")) {
            type = "未接来电";
        }

        // An outgoing call with a call_time of zero gets its own label, replacing the out label
        // set above.
        if (bean.call_time == 0 && bean.call_type.equals("out")) {
            type = "已取消的通话";
        }

        baseViewHolder.setText(R.id.item_call_info_type, type);
        TextView text_type = baseViewHolder.getView(R.id.item_call_info_type);
        // The colour is set on both branches because a recycled view keeps the colour of the row
        // it showed before.
        if (bean.call_type.equals("miss")) {
            text_type.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            text_type.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        if (!bean.call_type.equals("miss")) {
            baseViewHolder.setText(R.id.item_call_info_duration, CommonUtil.formatLongToTimeStr(bean.call_time));
        }

        long time = bean.system_time;
        // system_time is taken by Date as milliseconds since the epoch.
        baseViewHolder.setText(R.id.item_call_info_time, TimeUtils.getMsgHourFormatStr(new Date(time), 4));
    }
}
