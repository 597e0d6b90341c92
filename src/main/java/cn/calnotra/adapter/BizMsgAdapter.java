/*
 * Binds each BizTypeBean into the shared simple-item row through BaseQuickAdapter. Icon and type
 * name come from the bean's BizTypeTable; remark, time and unread count come from the bean itself.
 */
package cn.calnotra.adapter;

import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.bean.sysbean.BizTypeBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.bouncecircle.RoundNumber;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import pro.simba.db.person.bean.BizTypeTable;

/**
 * Rows of the verification box: one per request type (friend, organisation, group) with its
 * icon, name, the latest request text and time, and the unread count.
 */
public class BizMsgAdapter extends BaseQuickAdapter<BizTypeBean> {

	public BizMsgAdapter(List<BizTypeBean> data) {
		super(R.layout.adapter_simple_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, BizTypeBean item) {
		BizTypeTable table = item.getTable();
		SimbaImageLoader.displayImage(helper.getView(R.id.simple_item_img), table.getTypeImgUrl(), SimbaImageLoader.pushMsgOptions);
		helper.setText(R.id.simple_item_text_name, table.getTypeName());
		helper.setText(R.id.simple_item_text_desc, item.getRemark());
		// With no remark the description line is hidden and the name stands alone.
		helper.setVisible(R.id.simple_item_text_desc, !TextUtil.isEmpty(item.getRemark()));
		helper.setText(R.id.simple_item_text_right, item.getLastTime());
		helper.setVisible(R.id.simple_item_text_right, true);
		RoundNumber count = helper.getView(R.id.simple_item_number_count);
		// The count text is capped: 150 shows as "99+" and 7 as "7". Zero or a negative count
		// hides the badge.
		if (item.getCount() > 0) {
			count.setMessage(item.getCount() > 99 ? "99+" : "" + item.getCount());
			count.setVisibility(View.VISIBLE);
		} else {
			count.setVisibility(View.GONE);
		}
	}
}
