/*
 * Shows a received voice or video call record in a chat-record row and starts a new call on tap.
 * initView binds the views and tags the row with this holder. initComponentValue fills the text,
 * call icon and status marker for each message. initEvent and unEvent attach and detach the popup
 * and click handlers on the record layout.
 */
package cn.calnotra.view.chatmsg.chatrecord;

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

/**
 * 
 * <p>Description:语音与视频通话</p>
 *
 */
public class FromVoipRecordMsgView extends FromRecordMsgBaseView 
{
	 protected TextView fromVoipCallRecordText;
	 protected ViewGroup fromVoipCallRecordLayout;
	 protected ImageView fromCallImg;
	 private ImageView  mShowStatusImage;
	 
	 public FromVoipRecordMsgView(Context context, MessageOperationListener messageOperationListener, boolean isShowImage) {
		super(context, messageOperationListener, isShowImage);
	}

	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_from_record_voip, null);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		fromVoipCallRecordText=(TextView)convertView.findViewById(R.id.chatmessage_text_from_voipcalltext);
		fromVoipCallRecordLayout=(ViewGroup)convertView.findViewById(R.id.chatmessage_layout_form_voipcallRecord);
		fromCallImg=(ImageView)convertView.findViewById(R.id.chatmessage_img_from_voipcall);
		mShowStatusImage=(ImageView)convertView.findViewById(R.id.chatmessage_image_from_showstatus);
		convertView.setTag(R.id.from_msg_voip, this);
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg, boolean isShowTimeBar) {
		super.initComponentValue(position, msg, isShowTimeBar);
		int mShow=msg.mShow;
		// An mShow of 1 hides the status marker and any other value shows it; a value of 0 is
		// switched to 1 by the first tap that places a call.
		mShowStatusImage.setVisibility(mShow==1?View.GONE:View.VISIBLE);
		fromVoipCallRecordText.setText(TextUtil.getFliteStr(msg.mContent));
		// message type 5 is a voice call, anything else a video call
		if(msg.mMsgType==5)
			fromCallImg.setImageResource(R.drawable.icon_fromcallphone_bg);
		else
			fromCallImg.setImageResource(R.drawable.ct_table_videocall);
	}
	
	View.OnClickListener voipClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Calls out only when the cached user for the session id exists and its userid equals
			// mSessionid; otherwise the tap does nothing, and the marker is not cleared either.
			UserInfoBean user=UserCacheManager.getInstance().getUserInfoByUserId(msg.mSessionid);
			if(user!=null&&user.userid==msg.mSessionid)
			{
				if(msg.mShow==0){
					msg.mShow=1;
					mShowStatusImage.setVisibility(View.GONE);
				}
				if(msg.mMsgType==5){
					// Voice calls pass the user id both as a string and as a number, while video
					// calls pass the context instead.
					OptToMainServiceTool.voipCall(msg.getContactName(), ""+user.userid,user.userid);	
				}else{
					OptToMainServiceTool.callVideo(msg.getContactName(), ""+user.userid,mContext);
				}
				
			}
		}
	};
	
	@Override
	protected void initEvent() {
		super.initEvent();
		displayPopupList(fromVoipCallRecordLayout);
		fromVoipCallRecordLayout.setOnClickListener(voipClickListener);
	}

	@Override
	protected void unEvent() {
		super.unEvent();
		unTouchAndLongClickListener(fromVoipCallRecordLayout);
		fromVoipCallRecordLayout.setOnClickListener(null);
	}

}
