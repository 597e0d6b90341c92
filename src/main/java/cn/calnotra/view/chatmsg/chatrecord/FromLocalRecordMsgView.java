/*
 * Shows a received location message in a chat record list as an address label. initComponentValue
 * binds the base fields, then shows the filtered address text. A click on the location layout
 * opens LocationOverlayActivity for that point. unEvent removes the click.
 */
package cn.calnotra.view.chatmsg.chatrecord;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.util.TextUtil;

/****
 * 接收位置消息
 * 
 * 
 */
public class FromLocalRecordMsgView extends FromRecordMsgBaseView {
	
	protected TextView mFromAddressNameText;
	protected FrameLayout mLocalLayout;

	public FromLocalRecordMsgView(Context context, MessageOperationListener opearListener, boolean isSence) {
		super(context, opearListener, isSence);
	}
	
	@Override
	protected View inflateView() {
		return super.mInflater.inflate(R.layout.list_say_item_from_record_local, null);
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg, boolean isSence) {
		super.initComponentValue(position, msg, isSence);
		displayMessageLocal(msg);
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		displayPopupList(mLocalLayout);
		mLocalLayout.setOnClickListener(localClickListener);
	}
	
	@Override
	protected void unEvent() {
		super.unEvent();
		mLocalLayout.setOnClickListener(null);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mFromAddressNameText = (TextView)view.findViewById(R.id.chatmessage_text_form_addressName);
		mLocalLayout = (FrameLayout) view.findViewById(R.id.chatmessage_layout_form_local);
		view.setTag(R.id.from_msg_local, this);
	}

	/**
	 * Starts LocationOverlayActivity with title set to true, lat and lng from the message's
	 * location body, and the content as address name. It needs that body to be present on the msg
	 * field at click time.
	 */
	View.OnClickListener localClickListener = v -> {
		Intent intent = new Intent(mContext, LocationOverlayActivity.class);
		LocationMsgBodyBean bean = msg.getLocationMsgBody();
		intent.putExtra("title", true);
		intent.putExtra("lat", bean.lat);
		intent.putExtra("lng",bean.lng);
		intent.putExtra("addressname",msg.mContent);
		mContext.startActivity(intent);
	};

	protected void displayMessageLocal(SimbaChatMessage msg) {
		// The address shown is mContent passed through TextUtil.getFliteStr; the coordinates are
		// used only by the click.
		mFromAddressNameText.setText(TextUtil.getFliteStr(msg.mContent));
	}
}
