/*
 * Renders a sent location message in a chat list row and opens a map screen when the row is
 * tapped. initView binds the location container and address label and tags the row with this
 * holder. initComponentValue parses the message body and fills the label. initEvent and unEvent
 * attach and remove the tap, popup and choice handlers. The label and the map screen pick the
 * address text by the same rule.
 */
package cn.calnotra.view.chatmsg;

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

/**
 * 以发地理位置的
 * 
 *
 */
public class ToLocalMsgView extends ToMsgBaseView {
	
	protected FrameLayout mLocalLayout;
	protected TextView mAddressNameText;

	public ToLocalMsgView(Context context,
			MessageOperationListener mouseOperationListener) {
		super(context, mouseOperationListener);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		
		mLocalLayout = (FrameLayout) convertView.findViewById(R.id.chatmessage_layout_to_local);
		mAddressNameText = (TextView) convertView.findViewById(R.id.chatmessage_text_to_addressName);
	
		// Stores this holder on the row under to_msg_local, so code that holds only the row view
		// can get it back by that key.
		convertView.setTag(R.id.to_msg_local, this);
	}
	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_to_local, null);
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg) {
		super.initComponentValue(position, msg);
		// Parses the body first, because displayMessageLocal reads getLocationMsgBody from it.
		msg.initMessageBody();
		
		displayMessageLocal(msg);
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		displayPopupList(mLocalLayout);
		displayChoiceList(mChoiceImageButton);
		
		mLocalLayout.setOnClickListener(localClickListener);
	}
	@Override
	protected void unEvent() {
		super.unEvent();
		
	    unTouchAndLongClickListener(mLocalLayout);
		mLocalLayout.setOnClickListener(null);
	} 
	
	protected void displayMessageLocal(SimbaChatMessage msg) {
		
		LocationMsgBodyBean location = msg.getLocationMsgBody();
		
		// When the content is exactly the fixed marker text, the address from the location body is
		// shown; any other content is shown as the address itself, and both pass through
		// getFliteStr.
		if (msg.mContent.equals("[地理位置]")) {
			mAddressNameText.setText(TextUtil.getFliteStr(location.address));
		} else {
			mAddressNameText.setText(TextUtil.getFliteStr(msg.mContent));
		}
	}
	View.OnClickListener localClickListener  = 
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, LocationOverlayActivity.class);
					
					// Reads the msg field at tap time, so the map screen gets the message bound to
					// this row at that moment, not the one bound when the listener was created.
					LocationMsgBodyBean location = msg.getLocationMsgBody();
					
					intent.putExtra("title", true);
					
					intent.putExtra("lat", location.lat);
					intent.putExtra("lng", location.lng);
					
					if (msg.mContent.equals("[地理位置]")) {
						intent.putExtra("addressname", location.address);
					} else {
						intent.putExtra("addressname", msg.mContent);
					}
					
					mContext.startActivity(intent);
				}
			};
}
