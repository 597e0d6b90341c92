/*
 * Renders an incoming call record message: the record text, an icon chosen by message type and a
 * marker shown until the record is opened. Tapping the record looks up the session's user in
 * UserCacheManager, clears the marker on the in-memory message and starts a voice call for type 5
 * or a video call for any other type.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.TextUtil;

public class FromVoipMsgView extends FromMsgBaseView
{
	
	protected TextView fromVoipCallRecordText;
	protected ViewGroup fromVoipCallRecordLayout;
	protected ImageView fromCallImg;

	/**
	 * Marker shown while the message's mShow flag is not 1.
	 */
	private ImageView mShowStatusImage ;

	public FromVoipMsgView(Context context, MessageOperationListener operationListener)
	{
		super(context, operationListener);
	}

	@Override
	protected void initView(View itemView)
	{
		super.initView(itemView);
		fromVoipCallRecordText = (TextView) itemView.findViewById(R.id.chatmessage_text_from_voipcalltext);
		fromVoipCallRecordLayout = (ViewGroup) itemView.findViewById(R.id.chatmessage_layout_form_voipcallRecord);
		fromCallImg = (ImageView) itemView.findViewById(R.id.chatmessage_img_from_voipcall);
		
		this.mShowStatusImage = (ImageView) itemView.findViewById(R.id.chatmessage_image_from_showstatus);
		itemView.setTag(R.id.from_msg_voip, this); //方便后面的更新，放入唯一ID
	}

	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_from_voip, null); 
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg)
	{
		super.initComponentValue(position, msg);
		// mShow 1 hides the marker; any other value, 0 included, shows it.
		mShowStatusImage.setVisibility(msg.mShow== 1 ? View.GONE:View.VISIBLE);
		
		fromVoipCallRecordText.setText(TextUtil.getFliteStr(msg.mContent));
		// 5: voice call, otherwise video call
		if(msg.mMsgType == 5){
			fromCallImg.setImageResource(R.drawable.icon_fromcallphone_bg);
		}else{
			fromCallImg.setImageResource(R.drawable.ct_table_videocall);
		}
	}
	
	@Override 
	protected void initEvent()
	{
		super.initEvent();
		// initEvent attaches popup handling and the click listener to the record layout; unEvent
		// removes both.
		displayPopupList(fromVoipCallRecordLayout);
		
		displayChoiceList(mChoiceImageButton);
		fromVoipCallRecordLayout.setOnClickListener(voipClickListener);
	}
	
	@Override
	protected void unEvent()
	{
		super.unEvent();
		unTouchAndLongClickListener(fromVoipCallRecordLayout);
		fromVoipCallRecordLayout.setOnClickListener(null);
	}

	View.OnClickListener voipClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			// The session id serves as the caller's user id for the cache lookup.
			UserInfoBean bean = UserCacheManager.getInstance().getUserInfoByUserId(msg.mSessionid);
			
			// No call starts when the user is not cached or the cached entry carries another user
			// id.
			if(bean == null || bean.userid != msg.mSessionid)
			{
				return;
			}
			
			// Only a 0 flag becomes 1, and only the in-memory message and the marker change here.
			if(msg.mShow == 0){
				msg.mShow = 1;
				mShowStatusImage.setVisibility(View.GONE);
			}
			if(msg.mMsgType == 5)
			{
				// The user id is passed both as a string and as a number.
				OptToMainServiceTool.voipCall(msg.getContactName(), bean.userid+"", bean.userid);
			} else
			{
				OptToMainServiceTool.callVideo(msg.getContactName(), bean.userid+"",mContext);
			}
		}
	};
	
}
