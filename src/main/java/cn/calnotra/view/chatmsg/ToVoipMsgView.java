/*
 * Shows a sent call-record message in a chat list row, with the record text and an icon chosen by
 * message type. Tapping the record looks up the user for the message's session id and starts a
 * VOIP call or a video call to that user through OptToMainServiceTool. initEvent attaches that tap
 * and unEvent removes it.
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

/**
 * 
 * <b>功能描述：</b> 发送VOIP呼叫信息消息视图<br/>
 */
@SuppressWarnings("deprecation")
public class ToVoipMsgView extends ToMsgBaseView
{
    /**
     * 到voip电话内容
     */
    protected ViewGroup toVoipCallRecordLayout;
    protected ImageView toCallImg;
    protected TextView toVoipCallRecordText;

    public ToVoipMsgView(Context context, MessageOperationListener operListener)
    {
        super(context, operListener);
    }

    @Override
    protected void initView(View headView)
    {
        super.initView(headView);
        toVoipCallRecordLayout = (ViewGroup) headView.findViewById(R.id.chatmessage_layout_to_voipcallRecord);
        toVoipCallRecordText = (TextView) headView.findViewById(R.id.chatmessage_text_to_voipcalltext);
        toCallImg = (ImageView) headView.findViewById(R.id.chatmessage_img_to_voipcall);
        headView.setTag(R.id.to_msg_voip, this);
    }

    @Override
    public void initComponentValue(int position, SimbaChatMessage msg)
    {
        super.initComponentValue(position, msg);
        // The content text passes through TextUtil.getFliteStr before it is displayed.
        toVoipCallRecordText.setText(TextUtil.getFliteStr(msg.mContent));
        // 5: voip呼叫记录，其余为视频通话
        if(msg.mMsgType==5){
        	toCallImg.setImageResource(R.drawable.icon_fromcallphone_bg);
        }else{
        	toCallImg.setImageResource(R.drawable.ct_table_videocall);
        }
    }

    @Override
    protected View inflateView()
    {
        return mInflater.inflate(R.layout.list_say_item_to_voip, null);
    }
    
    View.OnClickListener voipClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View paramView)
        {
           // 查询用户信息
        	 UserInfoBean userInfo = UserCacheManager.getInstance().getUserInfoByUserId(msg.mSessionid);
        	 // A call is placed only when the cached user exists and its userid matches the
        	 // session id; otherwise the tap does nothing.
        	 if(userInfo != null&&userInfo.userid ==msg.mSessionid)
        	 {
        		 // This is the same type test as the icon choice in initComponentValue, so the
        		 // icon and the action agree.
        		 if(msg.mMsgType==5)
        		 {
        			 //发起voip呼叫
                	 OptToMainServiceTool.voipCall(msg.getContactName(),userInfo.userid + "",userInfo.userid);
        		 }
        		 else
        		 {
        			 // callVideo takes the user id as a string plus the context, unlike voipCall,
        			 // which also takes the numeric id.
        			 OptToMainServiceTool.callVideo(msg.getContactName(), userInfo.userid+"", mContext);
        		 }

        	 }
        }
    };

    @Override
    protected void initEvent()
    {
        super.initEvent();
        displayPopupList(toVoipCallRecordLayout);
        displayChoiceList(mChoiceImageButton);
        toVoipCallRecordLayout.setOnClickListener(voipClickListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void unEvent()
    {
        super.unEvent();
        // Detaches the click listener and the touch and long-click handlers attached in initEvent.
        toVoipCallRecordLayout.setOnClickListener(null);
        unTouchAndLongClickListener(toVoipCallRecordLayout);
    }
}
