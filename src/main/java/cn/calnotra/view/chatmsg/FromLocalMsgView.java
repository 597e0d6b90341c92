/*
 * Renders a received location message as an address label inside a tappable frame. Each bind first
 * runs the parent class display, then parses the message body for location data and writes the
 * address. A tap parses the body again and starts the map screen with the latitude, longitude and
 * an address name.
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

public class FromLocalMsgView extends FromMsgBaseView
{
	
	protected FrameLayout mLocalLayout;
	
	protected TextView mFromAddressNameText;
	
	public FromLocalMsgView(Context context,MsgBaseView.MessageOperationListener messageOperationListener)
	{
		super(context,messageOperationListener);
	}
	 
	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_from_local, null);
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg)
	{
		super.initComponentValue(position, msg);
		
		//从msgbody中提取message对象的位置信息
		msg.initMessageBody();
		
		// Runs after initMessageBody, so getLocationMsgBody inside displayMessageLocal sees the
		// parsed location.
		displayMessageLocal(msg);
	}
	
	@Override
	protected void initEvent() 
	{
		super.initEvent();
		displayPopupList(mLocalLayout);
		displayChoiceList(mChoiceImageButton);
		mLocalLayout.setOnClickListener(localClickListener);
	}

	@Override
	protected void unEvent() 
	{
		super.unEvent();
	    unTouchAndLongClickListener(mLocalLayout);
	    mLocalLayout.setOnClickListener(null);
	}

	@Override
	protected void initView(View convertView) 
	{
		super.initView(convertView);
		mFromAddressNameText = (TextView) convertView.findViewById(R.id.chatmessage_text_form_addressName);
		mLocalLayout = (FrameLayout) convertView.findViewById(R.id.chatmessage_layout_form_local);
		convertView.setTag(R.id.from_msg_local, this);
	}
	 
	protected void displayMessageLocal(SimbaChatMessage msg)
	{
		LocationMsgBodyBean	location = msg.getLocationMsgBody();
		// When the content is exactly the fixed location marker string, the parsed address is
		// shown instead. Any other content is itself shown as the address, and both cases pass
		// through getFliteStr.
		if(msg.mContent.equals("[地理位置]")){
			mFromAddressNameText.setText(TextUtil.getFliteStr(location.address));
		}else
			mFromAddressNameText.setText(TextUtil.getFliteStr(msg.mContent));
	}
	
	View.OnClickListener localClickListener = v -> {
		//地理位置
		Intent intent = new Intent(mContext, LocationOverlayActivity.class);
		// The body is parsed again here rather than relying on the earlier bind, so the location
		// comes from the msg field as it stands at click time.
		msg.initMessageBody();
		LocationMsgBodyBean location = msg.getLocationMsgBody();
		// The title extra is a flag set to true, and the address name follows the same marker rule
		// as displayMessageLocal.
		intent.putExtra("title", true);
		intent.putExtra("lat", location.lat);
		intent.putExtra("lng", location.lng);
		if(msg.mContent.equals("[地理位置]")){
			intent.putExtra("addressname", location.address);
		}
		else
			intent.putExtra("addressname", msg.mContent);
		mContext.startActivity(intent);

	};
	
}
