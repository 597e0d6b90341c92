/*
 * Renders a guide-style system row. initView binds the container and text view from its own
 * inflated layout, initEvent attaches the popup list to that container, and each bind shows the
 * message's raw mContent after TextUtil.getFliteStr. initView has to run before initEvent and
 * displayPromptText, since both use the fields it fills.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.util.TextUtil;

public class GuidSysMsgView extends MsgBaseView
{
	protected RelativeLayout mPromptLayout;	
	protected TextView mGuidText;	
	
	public GuidSysMsgView(Context context, MessageOperationListener messageOperationListener) 
	{
		super(context, messageOperationListener);
	}

	protected View inflateView()
	{
		// Inflated with a null parent, so the root's layout_ attributes are not applied.
		return mInflater.inflate(R.layout.list_say_item_guid_sysmsg, null); 
	}	
	
	@Override
	protected void initView(View convertView) 
	{
		super.initView(convertView);
		
		mPromptLayout = (RelativeLayout) convertView.findViewById(R.id.chatmessage_layout_guid);
		mGuidText = (TextView) convertView.findViewById(R.id.chatmessage_text_guid);		
	}
	
	@Override
	protected void initEvent() 
	{		
		displayPopupList(mPromptLayout);
	}
		
	public void initComponentValue(int position, SimbaChatMessage msg) 
	{
		super.initComponentValue(position, msg);
		displayPromptText(msg);
	}
	
	/**
	 * Shows mContent itself, unlike the prompt row, which asks MessageManager for its text first.
	 */
	public void displayPromptText(SimbaChatMessage msg) 
	{		
		mGuidText.setText(TextUtil.getFliteStr(msg.mContent));				
	}	
}
