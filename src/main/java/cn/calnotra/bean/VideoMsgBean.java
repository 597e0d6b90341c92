/*
 * Chat message variant whose constructor sets the type to 9; createViewMsg builds one by copying
 * the shared fields of any SimbaChatMessage.
 */
package cn.calnotra.bean;

public class VideoMsgBean extends SimbaChatMessage {
	public VideoMsgBean() {
		this.mMsgType = 9;
	}
	
	public static VideoMsgBean createViewMsg(SimbaChatMessage msg){
		VideoMsgBean smsbean = new VideoMsgBean();
		smsbean.msgid = msg.msgid;
		// The source's type overwrites the 9 set by the constructor, so the copy keeps whatever
		// type the original message had.
		smsbean.mMsgType = msg.mMsgType;
		smsbean.mContent = msg.mContent;
		smsbean.mSessionid = msg.mSessionid;
		smsbean.mContactType = msg.mContactType;
		smsbean.mMsgSendStatus = msg.mMsgSendStatus;
		smsbean.mDate = msg.mDate;
		smsbean.mFromId = msg.mFromId;
		smsbean.mSenderName = msg.mSenderName;
		smsbean.mShow = msg.mShow;
		smsbean.bodyContent = msg.bodyContent;
		return smsbean;
	}
}
