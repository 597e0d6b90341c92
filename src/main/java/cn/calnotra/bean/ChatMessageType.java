/*
 * Integer codes for chat message kinds such as text, image, audio, position, video, prompts,
 * links, meetings, @-mentions and recordings, with a large value kept aside for unknown kinds.
 */
package cn.calnotra.bean;

public class ChatMessageType {
	
	public static final int NORMAL_TYPE = 0;
	public static final int TEXT_TYPE = 1;
	public static final int IMAGE_TYPE = 2;
	public static final int AUDIO_TYPE = 3;
	public static final int POSTION_TYPE = 4;
	public static final int AUDIO_VOIP_TALK_TYPE = 5; 
	public static final int PROMPT_TYPE = 6; // 提示类型消息
	public static final int OFFLINE_FILE_TYPE = 7; 
	public static final int GUID_SYSMSG_TYPE = 8;
	public static final int VIDEO_TYPE = 9;
	public static final int VIDEO_TALK_TYPE = 10; //音视频通话 状态提示，如“通话结束”等
	public static final int MSG_PROMPT_TYPE = 11; // 消息状态变化提示，如发送结果等
	public static final int SHARE_SPACE_MSG_TYPE = 12; // 分享空间回复消息
	public static final int LINK_MESSAGE_TYPE = 13; //链接方式消息
	public static final int METTING_MESSAGE_TYPE = 14;//会议消息
	public static final int AT_TYPE = 15; //@消息
	public static final int RECORD_TYPE = 17; //录音消息
	public static final int FACE_TYPE = 14; // 表情
	/**
	 * Set well apart from the small sequential codes above.
	 */
	public static final int UNKNOWN_TYPE = 4095; // 未知

}
