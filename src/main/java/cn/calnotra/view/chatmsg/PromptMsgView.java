/*
 * Renders a prompt row with the same steps as the guide row. initView binds the container and text
 * from its own layout, initEvent attaches the popup list to the container, and each bind fills the
 * text. The text comes from MessageManager.getKnownMsgContent for the whole message, filtered by
 * TextUtil.getFliteStr, not from mContent directly.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.util.TextUtil;

import pro.simba.domain.manager.message.MessageManager;

public class PromptMsgView extends MsgBaseView
{
	protected RelativeLayout mPromptLayout;	
	protected TextView mPromptText;	
	public PromptMsgView(Context context, MessageOperationListener messageOperationListener) 
	{
		super(context, messageOperationListener);
	}

	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_prompt, null); 
	}	
	
	@Override
	protected void initView(View convertView) 
	{
		super.initView(convertView);
		
		mPromptLayout = (RelativeLayout) convertView.findViewById(R.id.chatmessage_layout_prompt);
		mPromptText = (TextView) convertView.findViewById(R.id.chatmessage_text_prompt);		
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
	 * Runs after the base bind in initComponentValue; mPromptText must already be set by initView.
	 */
	public void displayPromptText(SimbaChatMessage msg) 
	{		
		mPromptText.setText(TextUtil.getFliteStr(MessageManager.getKnownMsgContent(msg)));				
	}	
}
