/*
 * Binds business messages into the simple item layout through BaseQuickAdapter, which calls
 * convert once per row with that row's bean.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

/**
 * Rows of the business notifications: the type's icon, the title, the text and the send time;
 * unread ones carry a dot.
 */
public class NoticeAdapter2 extends BaseQuickAdapter<BusiMessageBean> {

	public NoticeAdapter2(Context context, List<BusiMessageBean> data) {
		super(R.layout.adapter_simple_item, data);
		// mContext is not declared here, so it is the field inherited from the base adapter.
		mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, BusiMessageBean item) {
		SimbaImageLoader.displayImage(helper.getView(R.id.simple_item_img), item.getMsgTypeImgUrl(), SimbaImageLoader.pushMsgOptions);
		// Falls back to the message type's name when the title is empty.
		helper.setText(R.id.simple_item_text_name, TextUtil.isEmpty(item.getTitle()) ? item.getMsgTypeName() : item.getTitle());
		helper.setText(R.id.simple_item_text_desc, item.getContext());
		helper.setVisible(R.id.simple_item_text_desc, !TextUtil.isEmpty(item.getContext()));
		Long sendTime = item.getSendTime();
		// sendTime is in seconds, so it is scaled to milliseconds for Date, e.g. 1500000000
		// becomes 1500000000000L. A null time shows an empty string.
		helper.setText(R.id.simple_item_text_right, sendTime == null ? "" : TimeUtils.parseDate(new Date(sendTime * 1000L), 4));
		helper.setVisible(R.id.simple_item_text_right, true);
		// isShow 0 shows the count view as the unread dot; any other value hides it.
		helper.getView(R.id.simple_item_number_count).setVisibility(item.getIsShow() == 0 ? View.VISIBLE : View.GONE);
	}
}
