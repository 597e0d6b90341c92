/*
 * Renders a received text message through a RichLayout that draws the message content. Binding
 * runs the parent display first and then hands the message to the RichLayout. initEvent sets up
 * the RichLayout's own events before attaching the popup and choice handlers, and unEvent removes
 * them in reverse order.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;

public class FromTextMsgView extends FromMsgBaseView{

	protected RichLayout chatmessageLayoutFormRichLayout;
	
	public FromTextMsgView(Context context,MsgBaseView.MessageOperationListener messageOperationListener)
	{
		super(context,messageOperationListener);
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg)
	{
		super.initComponentValue(position, msg);
		
		displayMySendText(msg);
	}
	
	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_from_text, null);
	}

	@Override
	protected void initView(View convertView) 
	{
		super.initView(convertView);
		chatmessageLayoutFormRichLayout =(RichLayout) convertView.findViewById(R.id.chatmessage_layout_form_richLayout);
		// The keyed tag lets code that holds the row view fetch this instance by the text-message
		// key.
		convertView.setTag(R.id.from_msg_text, this);
	}

	public void displayMySendText(SimbaChatMessage msg) 
	{
		// Drawing is skipped when the RichLayout was not found in the row.
		if(chatmessageLayoutFormRichLayout != null)
			chatmessageLayoutFormRichLayout.showImageContent(msg);
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		 chatmessageLayoutFormRichLayout.initEvent();
		 displayPopupList(chatmessageLayoutFormRichLayout);
		 displayChoiceList(mChoiceImageButton);
	}

	@Override
	protected void unEvent() {
		super.unEvent();
		unTouchAndLongClickListener(chatmessageLayoutFormRichLayout);
		chatmessageLayoutFormRichLayout.unEvent();
	}
	
	
}
