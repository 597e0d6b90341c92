/*
 * Renders a received chat message that carries a shared link, with a title, a text, a picture, and
 * an optional source label with a separator line. initView looks up the child views and tags the
 * row. Each initComponentValue call first lets the parent class fill in the time, avatar and
 * sender name, and then displayMySendText copies the link body into the views. initEvent and
 * unEvent attach and detach the popup, choice and click handlers on the link area, and a click
 * opens the message URL in a web view.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;

public class FromLinkMsgView extends FromMsgBaseView
{

	ViewGroup chatmessageLayoutText;
    TextView chatmessageTextTime;
    TextView chatmessageTextMembername;
    ImageView chatmessageImageFaceHe;
    RelativeLayout chatmessageLayoutTime;
    TextView chatmessageTextTitle;
    TextView chatmessageTextContent;
    ImageView chatmessageImage;
    LinearLayout chatmessageLayoutHe;
    LinearLayout chatmessageLayoutFormText;	
	TextView chatmessageTextFrom;
	View line;
    

	public FromLinkMsgView(Context context,MsgBaseView.MessageOperationListener messageOperationListener)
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
	protected View inflateView()
	{
		// The layout is inflated with no parent, so layout parameters on its root element take
		// effect only once the container attaches the row.
		return mInflater.inflate(R.layout.list_say_item_from_linkmsg, null);
	}

	@Override
	protected void initView(View convertView) 
	{
		super.initView(convertView);
        chatmessageTextTime = (TextView) convertView.findViewById(R.id.chatmessage_text_time);
        chatmessageLayoutTime = (RelativeLayout) convertView.findViewById(R.id.chatmessage_layout_time);
        chatmessageImageFaceHe = (ImageView) convertView.findViewById(R.id.chatmessage_image_face_he);
		chatmessageTextMembername = (TextView) convertView.findViewById(R.id.chatmessage_text_membername);
       
		chatmessageTextTitle = (TextView) convertView.findViewById(R.id.chatmessage_text_title);
		chatmessageTextContent = (TextView) convertView.findViewById(R.id.chatmessage_text_content);
		chatmessageImage = (ImageView) convertView.findViewById(R.id.chatmessage_image);
		chatmessageLayoutFormText = (LinearLayout)convertView.findViewById(R.id.chatmessage_layout_form_text);
		line = convertView.findViewById(R.id.line);
		chatmessageTextFrom = (TextView) convertView.findViewById(R.id.chatmessage_text_from);
		chatmessageLayoutHe = (LinearLayout) convertView.findViewById(R.id.chatmessage_layout_he);
		chatmessageLayoutText = (ViewGroup) convertView.findViewById(R.id.chatmessage_layout_text);
		// Stored under its own key, next to the plain tag set by the parent class, so code that
		// holds the row view can fetch this holder by that key.
		convertView.setTag(R.id.from_msg_link, this);
	}
	
	public void displayMySendText(SimbaChatMessage msg) 
	{
		// With no link body the views are cleared, so the row keeps nothing from the message it
		// showed before.
		if(msg.getLinkMessageBody() == null)
		{
			// When the image view was not found, none of the other views are touched either, so
			// this one check guards the whole block.
			if(chatmessageImage != null)
			{
				chatmessageTextTitle.setText("");
				chatmessageTextContent.setText("");
				// The default picture replaces whatever image a reused row last loaded.
				SimbaImageLoader.displayImage(chatmessageImage,R.drawable.share_pic_default, ImageConfig.shareOptions);
				chatmessageTextFrom.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
			return;
		}
		
		if(chatmessageImage != null)
		{
			chatmessageTextTitle.setText(msg.getLinkMessageBody().getTitle());
			chatmessageTextContent.setText(msg.getLinkMessageBody().getText());
			
			// A null or empty picture address falls back to the default share picture instead of
			// leaving an older image in place.
			if(!TextUtil.isEmpty(msg.getLinkMessageBody().getPicUrl()))
				SimbaImageLoader.displayImage(chatmessageImage,msg.getLinkMessageBody().getPicUrl(), ImageConfig.shareOptions);
			else
				SimbaImageLoader.displayImage(chatmessageImage,R.drawable.share_pic_default, ImageConfig.shareOptions);
			
			// The source label and its separator line are shown or hidden together; for example,
			// an empty source hides both.
			if(!TextUtil.isEmpty(msg.getLinkMessageBody().getFrom()))
			{
				chatmessageTextFrom.setText(msg.getLinkMessageBody().getFrom());
				chatmessageTextFrom.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
			else
			{
				chatmessageTextFrom.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
	
		}
	}
	
	@Override
	protected void initEvent() 
	{
		super.initEvent();
		// The long-press popup hangs on the link area and the selection handling on the choice
		// button, and the click listener is set after both.
		displayPopupList(chatmessageLayoutFormText);
		displayChoiceList(mChoiceImageButton);
		
		chatmessageLayoutFormText.setOnClickListener(chatmessageLayoutFormTextOnClickListener);
	}

	@Override
	protected void unEvent() 
	{
		super.unEvent();
		// Removes what initEvent added, so a row that is rebound or detached keeps no handlers for
		// the old message.
		unTouchAndLongClickListener(chatmessageLayoutFormText);
		chatmessageLayoutFormText.setOnClickListener(null);
	}
	
	
	/**
	 * Reads the inherited msg field at click time, so it acts on whichever message the row holds
	 * then. It does nothing when there is no link body or no message URL.
	 */
	private View.OnClickListener chatmessageLayoutFormTextOnClickListener = v -> {
		if(msg.getLinkMessageBody() == null || msg.getLinkMessageBody().getMessageUrl() == null)
		{
			return;
		}

		ActivityUtil.toWebViewActivity(mContext, msg.getLinkMessageBody().getMessageUrl());
	};
	
	
	
}
