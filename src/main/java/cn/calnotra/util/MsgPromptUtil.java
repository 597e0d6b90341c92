/*
 * Decides whether a new message should play a tone and vibrate. prompt(MessageBean) drops messages
 * by settings, sync flag, type, and per-contact or group reminder choice, then calls prompt().
 * prompt() checks do-not-disturb and ringer state before calling player() and vibrator(). Both
 * outputs are throttled by the shared two-second TIME window through static timestamps: vibration
 * fires at most once per window, and the tone too unless the previous tone has finished.
 */
package cn.calnotra.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.MessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;

/**
 * 新消息提示音与震动
 *
 */
public class MsgPromptUtil {

	// 上次播放时间
	private static long prePlaytime = 0l;
	/**
	 * Window in milliseconds shared by the tone and vibration throttles.
	 */
	private static final long TIME = 2000;
	public static final long VIBRATORTIME = 100;
	private static long preVibratortime = 0l;
	/**
	 * False while a tone is playing; the completion listener sets it back to true.
	 */
	private static boolean playEnd = true;

	public static void prompt() {
		if(NoDisturbingUtil.getInstance().validateNoDisturbing()){
			return;
		}
		
		// 响铃模式且未在通话中才播放提示音
        if (!isSoundOff() && SystemSetSharePrefs.isSilence() && !GlobalVarData.getInstance().isTalking() && SystemSetSharePrefs.getNewMsgNotify()) {
            player();
        }
        
        // Vibration ignores ringer mode and call state and needs only the vibrate and new-message
        // settings.
        if (SystemSetSharePrefs.isVibrate() && SystemSetSharePrefs.getNewMsgNotify()) {
            vibrator();
        }    
      
    }
	
	private static boolean isSoundOff(){
		AudioManager mAudioManager = (AudioManager) SimbaApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate ringer modes both count as sound off.
		if(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			return false;		
		}else {
			return true;
		}
	}
	
	/**
	 * Skips the do-not-disturb and new-message checks but still goes through the vibration
	 * throttle.
	 */
	public static void justVib(){
		if (SystemSetSharePrefs.isVibrate()) {
            vibrator();
        } 
	}
	
	public static void prompt(MessageBean msg) {
		if(msg == null)
			return;
		if(SystemSetSharePrefs.getMuteWhenPcOnline())return;
		if(!SystemSetSharePrefs.getNewMsgNotify())return;
		//同步消息不提醒
		if(msg.isSyncMsg()){
			return;
		}
		if(msg instanceof SimbaChatMessage){
			SimbaChatMessage chatMsg = (SimbaChatMessage) msg;
			// Chat messages of type 5 or 10 never prompt.
			if(chatMsg.mMsgType == 5 || chatMsg.mMsgType == 10){
				return;
			}
			boolean isPrompt = true;
			switch (chatMsg.mContactType) {
			case 1:
				// Single chats read a per-user, per-session preference keyed
				// "userId_sessionId_prompt", which defaults to prompting when unset.
				isPrompt = SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentUserId()+"_"+chatMsg.mSessionid+"_prompt", true);
				break;
			case 2:
				GroupBean groupBean = GroupCacheManager.getInstance().getGroup(chatMsg.mSessionid);
				// A group whose isReminder flag is set stays silent; a group missing from the
				// cache still prompts.
				if(groupBean != null && groupBean.isReminder){
					isPrompt = false;
				}
				break;
			default:
				break;
			}
			if(isPrompt){
				// The prompt fires only when no chat is open or the open chat is another contact.
				if(CurrentChatData.getInstance().getCurrentChatContact()==null || !CurrentChatData.getInstance().getCurrentChatContact().equals(chatMsg.getContact()))prompt();
			}
			
		}else{
			prompt();
		}
		
	}

	private synchronized static void player() {
		try {
			// Example: a tone started at 0 ms and still playing blocks a new one at 1500 ms, but
			// one at 2500 ms plays anyway; once the earlier tone completes, the next one plays at
			// once.
			if (playEnd
					|| System.currentTimeMillis() - prePlaytime > TIME) {
				prePlaytime = System.currentTimeMillis();
				playEnd = false;

				AudioManager mAudioManager=(AudioManager) (SimbaApplication.mContext.getSystemService(Context.AUDIO_SERVICE));
				boolean shouldPlay = false;
				if(mAudioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) //铃声
					shouldPlay = true;
				if (shouldPlay) {
					final MediaPlayer mPlayer = MediaPlayer.create(
							SimbaApplication.mContext, R.raw.newmsg);
					mPlayer.setOnCompletionListener(mp -> {
						mp.release();
						playEnd = true;
					});
					// Returning false makes MediaPlayer call the completion listener after an
					// error, so the player is still released and playEnd is reset.
					mPlayer.setOnErrorListener((mp, what, extra) -> false);
					mPlayer.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		
	}

	private synchronized static void vibrator() { // 震动
		// Vibration has no end flag, only the time window, and each buzz lasts VIBRATORTIME
		// milliseconds.
		if (System.currentTimeMillis() - preVibratortime > TIME) {
			preVibratortime = System.currentTimeMillis();
			Vibrator vibrator = (Vibrator) SimbaApplication.mContext
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATORTIME);
		}
	}

}
