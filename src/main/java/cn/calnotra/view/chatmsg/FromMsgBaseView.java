/*
 * Holds the shared behavior of rows for messages received from others, namely the sender avatar
 * and sender name. initComponentValue runs the parent display and then shows the time, avatar and
 * name, and subclasses call it before drawing their own content. Subclasses extend initView with
 * their own view lookups, and initEvent and unEvent attach and remove the avatar tap and
 * long-press handlers. A tap opens a contact or user page, and a long press on contact type 2
 * posts an @ event on the default EventBus.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.AtEvent;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.SelectableMsgView;

import org.greenrobot.eventbus.EventBus;

/**
 * 对方发送消息样式基类
 */
public abstract class FromMsgBaseView extends SelectableMsgView{

    protected ImageView mSenderFaceImage;
    protected TextView  mSenderNameText;
	public FromMsgBaseView(Context context,MsgBaseView.MessageOperationListener messageOperationListener)
	{
		super(context,messageOperationListener);
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg) {
		super.initComponentValue(position, msg);
		
		displayMsgTime(position, msg);
		displaySenderFaceImage(msg);
		
		displayMemberName(msg);
	}
	
	protected void initView(View convertView)
	{
		super.initView(convertView);
		 mSenderFaceImage = (ImageView) convertView.findViewById(R.id.chatmessage_image_face_he);
		 mSenderNameText = (TextView) convertView.findViewById(R.id.chatmessage_text_membername);
		 // This is a plain tag; subclasses also tag the same row under their own keys.
		 convertView.setTag(this);
	}
	
	@Override
	protected void initEvent() 
	{
		//click icon,show contact detail
		mSenderFaceImage.setOnClickListener(onClickListener);
		//longclick icon,make member name to editText 
		mSenderFaceImage.setOnLongClickListener(onLongClickListener);
		
	}
	
	@Override
	protected void unEvent() 
	{
		mSenderFaceImage.setOnClickListener(null);
		mSenderFaceImage.setOnLongClickListener(null);
	}
	
	public void displayMemberName(SimbaChatMessage msg)
	{
		
		if(msg == null)
			return;
		
		// Contact type 1 always hides the name, and every other type shows it followed by a colon.
		switch(msg.mContactType)
		{
		case 1:
			
			// The text set here depends on whether the session id equals the current user id, but
			// both branches hide the view.
			if(msg.mSessionid == GlobalVarData.getInstance().getCurrentSimbaId())
			{
				mSenderNameText.setVisibility(View.GONE);
				mSenderNameText.setText("我的设备");
			}
			else
			{
				mSenderNameText.setVisibility(View.GONE);
				mSenderNameText.setText("");
			}
			
			break;
		default:
			
			// The name is looked up in order: the cached contact name, then the message's sender
			// name, then the session id. For example, with no cached name and no sender name,
			// session 42 shows "42:".
			String username = UserCacheManager.getInstance().getNameByContact(msg.mFromId, msg.mSessionid);
			if(!TextUtil.isEmpty(username))
			{
				mSenderNameText.setText(username + ":");
				mSenderNameText.setVisibility(View.VISIBLE);
			}
			else
			{
				if(!TextUtil.isEmpty(msg.mSenderName))
				{
					mSenderNameText.setVisibility(View.VISIBLE);
					mSenderNameText.setText(TextUtil.getFliteStr(msg.mSenderName) + ":");
				}
				else
				{
					mSenderNameText.setVisibility(View.VISIBLE);
					mSenderNameText.setText(msg.mSessionid + ":");	
				}
			}
			
			break;
		}
	}
	
	public void displaySenderFaceImage(SimbaChatMessage msg)
	{
		
		if(mSenderFaceImage != null)
		{
			// When the session id is the current user's own id, a device picture is shown and no
			// sender id tag is set.
			if(msg.mSessionid == GlobalVarData.getInstance().getCurrentSimbaId())
			{
				SimbaImageLoader.displayMyDeviceImage(mSenderFaceImage);
			}
			else
			{
				// Records the sender id on the avatar under a keyed tag before the image load
				// starts.
				mSenderFaceImage.setTag(R.id.chatmessage_image_face_he, msg.mFromId);
				SimbaImageLoader.displayUnGrayImage(mSenderFaceImage,msg.mFromId,msg.mSenderName);
			}
		}
	}
	
	View.OnLongClickListener onLongClickListener = v -> {
		// Only contact type 2 posts the @ event. The handler returns true in every case, which
		// consumes the long press so no click follows it.
		if(msg.mContactType == 2)
		{
			// 触发@操作
			EventBus.getDefault().post(new AtEvent(msg.getContactName(),msg.mSimbaid,msg.mFromId));
		}
		return true;
	};
	View.OnClickListener onClickListener = v -> {
		long userId = msg.mFromId;
		// Ids of 1 or less open nothing. Outside type 1, a page opens only when the cached user
		// record exists and its id matches; type 1 goes straight to the user info page.
		if(msg.mContactType != 1)
		{
			if(userId > 1){
				UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(userId);
				if(userInfoBean != null && userInfoBean.userid == userId)
				{
					ActivityUtil.toContactDeatailActivity(mContext,"simba",userInfoBean.getNickName(),userInfoBean.userid+"","");
				}
			}
		}
		else if(userId > 1)
		{
			ActivityUtil.toUserInfoActivity(mContext, userId);
		}
	};
	
}
