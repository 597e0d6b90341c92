/*
 * Shows an incoming text or rich message in a chat-record list by handing the whole message to a
 * RichLayout. It follows the base bind order: initView finds the RichLayout, initEvent lets the
 * RichLayout wire its own events and then attaches the base long-press popup to it, and
 * initComponentValue fills the sender fields before the content.
 */
package cn.calnotra.view.chatmsg.chatrecord;

import android.content.Context;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.view.chatmsg.RichLayout;

public class FromTextRecordMsgView extends FromRecordMsgBaseView 
{
	////////////////////////////////////////////////////////:
	// 文字富文本框架
	protected RichLayout chatmessageLayoutFormRichLayout;
	
	public FromTextRecordMsgView(Context context, MessageOperationListener messageOperationListener, boolean isShowImage)
	{
		super(context, messageOperationListener, isShowImage);
	}


	/////////////////////////////////////////////////////
	//////初始化view
	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_from_record_text, null);
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg, boolean isShowImage)
	{
		super.initComponentValue(position, msg, isShowImage);
		this.displayMySendText(msg);// 显示信息
	}
	
	@Override
	protected void initView(View convertView)
	{
		super.initView(convertView);
		chatmessageLayoutFormRichLayout = (RichLayout) convertView.findViewById(R.id.chatmessage_layout_form_richLayout);
		// Tags the row with this object under the text-message key.
		convertView.setTag(R.id.from_msg_text, this);
	}
	
	public void displayMySendText(SimbaChatMessage msg)
	{
		// Layouts without the rich view show no content instead of failing.
		if (chatmessageLayoutFormRichLayout != null)
		{
			chatmessageLayoutFormRichLayout.showImageContent(msg);
		}
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
		// The RichLayout sets up its own events first, and then the popup touch and long-press
		// listeners go on the same view.
		chatmessageLayoutFormRichLayout.initEvent();
		displayPopupList(chatmessageLayoutFormRichLayout);
	}
	
	@Override
	protected void unEvent()
	{
		super.unEvent();
		unTouchAndLongClickListener(chatmessageLayoutFormRichLayout);
		// Removes the popup listeners first and then lets the RichLayout undo its own events, the
		// reverse of initEvent.
		chatmessageLayoutFormRichLayout.unEvent();
	}
}
