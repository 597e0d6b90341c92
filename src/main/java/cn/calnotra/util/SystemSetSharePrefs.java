/*
 * Reads and writes app settings through SharePrefs, each as a boolean or string under a key built
 * from one of the constants below. Notification, security and sound settings are scoped to the
 * account that GlobalVarData reports as current, so a getter called before that id is set, or
 * after it changes, reads a different key. Call-related settings go through voipSet and voipGet
 * instead, keyed by an id the caller passes or by a fixed "siphone_" prefix. Every getter supplies
 * its own default for a key that was never written.
 */
package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;

public class SystemSetSharePrefs {
	/**
	 * These constants are key suffixes, not full keys: callers prepend an id and an underscore, so
	 * an account id of 42 gives "42_security_device".
	 */
	public static final String SECURITY_DEVICE = "security_device";
	public static final String MUTE_WHEN_PC_ONLINE = "mute_when_pc_online";
	public static final String NEW_MSG_NOTIFY = "new_msg_notify";
	public static final String NEW_MSG_NOTIFY_DETAIL = "new_msg_notify_detail";
	public static final String SILENCE = "silence";
	public static final String UNREADMSG = "UnReadMsg";
	public static final String VIBRATE = "vibrate";
	public static final String RTP_ENCRYPT = "rtp_encrypt";	//音视频加密
	public static final String VOIPSET_CALL_MODE = "voipset_call_mode";	//通话模式（按手机本身；扬声器；听筒）
	public static final String VOIPSET_H_DECODE = "H_DECODE";	//是否启用H264Decode
	public static final String VOIPSET_H_ENCODE = "H_ENCODE";	//是否启用H264Encode
	public static final String VOIPSET_LOW_BIT = "LOW_BIT";	//视频码率设置
	
	public static void setSecurityDevice(boolean flag){
		// The current account id is read again on every call, and Java string concatenation turns
		// a null id into the key "null_security_device" rather than failing.
		SharePrefs.set(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+SECURITY_DEVICE, flag);
	}
	
	public static boolean getSecurityDevice(){
		return SharePrefs.get(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+SECURITY_DEVICE, false);
	}

	public static void setMuteWhenPcOnline(boolean flag){
		SharePrefs.set(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+MUTE_WHEN_PC_ONLINE, flag);
	}
	
	public static boolean getMuteWhenPcOnline(){
		return SharePrefs.get(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+MUTE_WHEN_PC_ONLINE, false);        
	}

	//true:接收新消息提醒 false:不接收新消息提醒
	public static void setNewMsgNotify(boolean flag){
		SharePrefs.set(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+NEW_MSG_NOTIFY, flag);
	}
	
	public static boolean getNewMsgNotify(){
		// Defaults to true, so new-message notifications are on for an account until turned off.
		// Detail, silence and vibrate also default to true, while security device, PC mute and
		// unread-message settings default to false.
		return SharePrefs.get(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+NEW_MSG_NOTIFY, true);
	}
	//true:显示 false:不显示
	public static void setNewMsgNotifyDetail(boolean flag){
		SharePrefs.set(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+NEW_MSG_NOTIFY_DETAIL, flag);
	}	
	
	//true:显示 false:不显示
	public static boolean getNewMsgNotifyDetail(){
		return SharePrefs.get(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+NEW_MSG_NOTIFY_DETAIL, true);
	}	
	
	public static void setSilence(boolean flag){
		SharePrefs.set(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+SILENCE, flag);	
	}
	public static boolean isSilence(){
		 return SharePrefs.get(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+SILENCE,true);
	}
	
	public static void setUnReadMsgRepartNotify(boolean flag){	
		SharePrefs.set(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+UNREADMSG,flag);
	}
	public static boolean getUnReadMsgRepartNotify(){
		return SharePrefs.get(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+UNREADMSG,false);
	}
	
	public static void setVibrate(boolean flag) {
		SharePrefs.set(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+VIBRATE, flag);
	}
	public static boolean isVibrate() {
		return SharePrefs.get(SimbaApplication.mContext,GlobalVarData.getInstance().getCurrentSimbaId()+"_"+VIBRATE, true);
	}
	
	public static void setHdecode(boolean flag, String simbaid){
		// Unlike the account settings above, the id here comes from the caller, so a VoIP value
		// can be read or written for an account other than the current one.
		String key = simbaid + "_" + VOIPSET_H_DECODE;
		SharePrefs.voipSet(SimbaApplication.mContext,  key, flag);
	}

	public static boolean isHdecode(String simbaid){
		String key = simbaid + "_" + VOIPSET_H_DECODE;
		// A missing key yields true, as it also does for the encode and low-bit keys.
		boolean enabled = SharePrefs.voipGet(SimbaApplication.mContext, key, true);
		return enabled;
	}
	
	public static void setHencode(boolean flag, String simbaid){
		SharePrefs.voipSet(SimbaApplication.mContext, simbaid + "_" + VOIPSET_H_ENCODE, flag);
	}

	public static boolean isHencode(String simbaid){
		return SharePrefs.voipGet(SimbaApplication.mContext, simbaid + "_" + VOIPSET_H_ENCODE, true);
	}
	
	public static void setLowBit(boolean flag, String simbaid){
		SharePrefs.voipSet(SimbaApplication.mContext, simbaid + "_" + VOIPSET_LOW_BIT, flag);
	}

	public static boolean isLowBit(String simbaid){
		return SharePrefs.voipGet(SimbaApplication.mContext, simbaid + "_" + VOIPSET_LOW_BIT, true);
	}
	
	public static void setRtpEncrypt(boolean flag, String simbaid){
		SharePrefs.voipSet(SimbaApplication.mContext, "siphone_" + RTP_ENCRYPT, flag);
	}
	
	public static boolean isRtpEncrypt(String simbaid){
		// Defaults to false when the key was never written.
		return SharePrefs.voipGet(SimbaApplication.mContext, "siphone_" + RTP_ENCRYPT, false);
	}
	
	public static void setCallMode(String callMode){
		// Like the RTP encryption key, this key uses only the fixed "siphone_" prefix, so one call
		// mode is stored for the whole app, written and read as a string.
		SharePrefs.voipSet(SimbaApplication.mContext, "siphone_" + VOIPSET_CALL_MODE, callMode);
	}
	
	public static String getCallMode(){
		return SharePrefs.voipGet(SimbaApplication.mContext, "siphone_" + VOIPSET_CALL_MODE, "2");  //默认手机模式
	}
	
}
