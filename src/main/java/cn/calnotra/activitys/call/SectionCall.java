/*
 * Wraps a CallRecordBean as a list item, or builds a header row with a title, for a sectioned
 * adapter.
 */
package cn.calnotra.activitys.call;

import cn.calnotra.bean.CallRecordBean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SectionCall extends SectionEntity<CallRecordBean> {
    public SectionCall(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionCall(CallRecordBean t) {
        super(t);
    }
}
