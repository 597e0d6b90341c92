/*
 * Builds chat, push, repeat-reminder and send-failure notifications. notificationMsg drops
 * messages that should not alert. For the rest, it derives the body text from the message type,
 * and the large icon and tap target from the contact type. It then hands off to
 * showMultiMsgNotify. That method reads MsgQueue's counts to switch to a summary when several
 * senders are waiting, posts under CHATNOTIFITAG, updates the badge and starts the repeat-reminder
 * task. newBaseNotify is the shared builder factory, also used by NotificationCall.
 */
package cn.calnotra.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.notice.BusiMsgListActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ATCacheManager;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.BadeNumberUtil;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import pro.simba.domain.notify.UnReadMsgRepertNotifyTask;

public class NotificationMsg
{
	private static final String TAG = "NotificationMsg";
	private static NotificationMsg instance = new NotificationMsg();
	private MsgQueue msgQueue = MsgQueue.getInstance();
	private Context mContext = SimbaApplication.mContext;
	/**
	 * Overwritten by every post, so it carries nothing from one notification to the next.
	 */
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotifyManager;
	/**
	 * Chat, push and repeat notices all share the CHATNOTIFITAG slot, so each replaces the
	 * previous one; send failures use MSGSENDFAIL. Both are posted without a tag, so they never
	 * collide with NotificationCall's tagged ids.
	 */
	public static final int CHATNOTIFITAG = 0x2, MSGSENDFAIL = 0x8;

	private NotificationMsg(){
		mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationMsg getInstance()
	{
		if(instance != null)
		{
			return instance;
		}
		else
		{
			instance = new NotificationMsg();
			return instance;
		}
	}

	/**
	 * 多次转接提醒
	 *
	 */
	public void notifyUnReadMsgRepeat()
	{
		// Clears the current chat and failure notices before reposting. The tap opens MainActivity
		// with chldid 1.
		cancelChatNotify();
		cancelSysMsgNotify();
		String ticker = mContext.getResources().getString(R.string.msg_new_forward);
		String contentTitle = mContext.getResources().getString(R.string.msg_new_forward);
		String contentText = mContext.getResources().getString(R.string.msg_toast2);
		Bitmap large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
				SimbaApplication.mContext.getResources(), com.yixia.camera.R.drawable.ic_launcher), 0);
		Intent mIntent = new Intent(SimbaApplication.mContext, MainActivity.class);
		mIntent.putExtra("chldid", 1);
		showMultiMsgNotify(ticker, contentTitle, contentText, large, mIntent);
	}

	/**
	 * 消息提醒处理
	 *
	 */
	public void notificationMsg(SimbaChatMessage msgInfo)
	{
		if(msgInfo == null)
		{
			return;
		}
		// The user's own messages alert only in the session whose id equals the current user id;
		// that session later gets the device icon.
		if(msgInfo.isMyTalk()
				&& msgInfo.mSessionid != GlobalVarData.getInstance().getCurrentSimbaId())
		{
			return;
		}
		// 同步消息不通知
		if(msgInfo.isSyncMsg())
		{
			return;
		}
		// 正在窗口聊天时，不弹出提醒
		ChatContactBean current = CurrentChatData.getInstance().getCurrentChatContact();
		// No alert for the conversation that is open on screen, judged by the contact's equals.
		if(current != null && current.equals(msgInfo.getContact()))
		{
			return;
		}
		// The same setting is checked again in showMultiMsgNotify, which the push and repeat paths
		// also reach.
		if(!SystemSetSharePrefs.getNewMsgNotify())
		{
			return;
		}
		UnReadMsgRepertNotifyTask.getInstance().recalculate();
		cancelChatNotify();
		cancelSysMsgNotify();

		Intent resultIntent = new Intent(SimbaApplication.mContext, ChatActivity.class);
		resultIntent.putExtra("msgid", msgInfo.msgid);
		// 点击通知栏消息时在新的任务栈中打开聊天界面
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		String ticker = mContext.getResources().getString(R.string.msg_new_forward);// 通知栏提示
		mContext.getResources().getString(R.string.has_new_msg);

		String contentText = null;
		// Text types show the content with smileys filtered; in groups (contact type 2) @ tags are
		// converted first. File messages (7) show their content, or a generic file label when it
		// is empty. Any type not listed gets the unknown-type label.
		switch (msgInfo.mMsgType)
		{
			case 1:
			case 6:
			case 8:
			case 11:
			case 12:
			case 13:

				contentText = Smileyhelper.getInstance().filterSmileyText(msgInfo.mContent);
				if(msgInfo.mContactType == 2)
				{
					contentText = ChatContentTextUtil.convertAtTag(msgInfo.mContent, msgInfo.getContact());
					contentText = Smileyhelper.getInstance().filterSmileyText(contentText);
				}
				break;
			case 2:
				contentText = mContext.getResources().getString(R.string.msg_type_pic);
				break;
			case 7:
				if(TextUtil.isEmpty(msgInfo.mContent))
				{
					contentText = mContext.getResources().getString(R.string.msg_type_file);
				}
				else
				{
					contentText = msgInfo.mContent;
				}
				break;
			case 3:
				contentText = mContext.getResources().getString(R.string.msg_type_voice);
				break;
			case 4:
				contentText = mContext.getResources().getString(R.string.msg_type_location);
				break;
			case 9: // video
				contentText = mContext.getResources().getString(R.string.msg_type_video1);
				break;
			case 17: // 聊天记录
				contentText = mContext.getResources().getString(R.string.chat_record);
				break;
			case 14: // 会诊邀请
				contentText = mContext.getResources().getString(R.string.msg_type_consultation_invitation);
				break;
			default:
				contentText = mContext.getResources().getString(R.string.msg_type_unknow);
				break;
		}
		Bitmap large = null;// 设置通知大图标
		String contentInfo = msgInfo.getContactName();
		resultIntent.putExtra("contacttype", msgInfo.mContactType);
		resultIntent.putExtra("jump_type", 1);
		// Only single chats (1) and groups (2) set an icon and a prefix; any other contact type
		// posts with a null large icon and the bare text.
		switch (msgInfo.mContactType)
		{
			case 1:
				// 单聊头像
				if(msgInfo.mSessionid == GlobalVarData.getInstance().getCurrentSimbaId())
				{
					large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
							SimbaApplication.mContext.getResources(), R.drawable.face_pc_device), 0);
				}
				else
				{
					// A single chat's text becomes "name: text" when the contact name is
					// non-empty, for example "name: hi".
					large = Bitmaphelper.getRoundedCornerBitmapbAastrict(SimbaImageLoader.getBitmapByUserId(msgInfo.mSessionid), 0);
				}

				resultIntent.putExtra("userid", msgInfo.mSessionid);
				if(!TextUtil.isEmpty(contentInfo))
					contentText = contentInfo + ": " + contentText;

				break;
			case 2:
				resultIntent.putExtra("groupid", msgInfo.mSessionid);
				GroupBean group = GroupCacheManager.getInstance().getGroup(msgInfo.mSessionid);
				// Icon priority: the group picture URL (loaded synchronously on the calling
				// thread), then type 3, then type 2, then the generic group icon.
				if(group != null && !TextUtil.isEmpty(group.picUrl))
				{
					large = Bitmaphelper.getRoundedCornerBitmapbAastrict(
							ImageLoader.getInstance().loadImageSync(group.picUrl), 0);
				}
				else if(group != null && group.type == 3)
				{
					large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
							SimbaApplication.mContext.getResources(), R.drawable.icon_depart), 0);
				}
				else if(group != null && group.type == 2)
				{
					large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
							SimbaApplication.mContext.getResources(), R.drawable.icon_enter), 0);
				}
				else
				{
					large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
							SimbaApplication.mContext.getResources(), R.drawable.face_group), 0);
				}
				// Group file messages get neither the sender prefix nor the @ marker. For other
				// types, the marker goes in front of the prefix, giving "[marker]sender: text".
				if(msgInfo.mMsgType != 7)
				{
					String userName = UserCacheManager.getInstance().getNickName(msgInfo.mFromId);
					if(!TextUtil.isEmpty(userName))
						contentText = userName + ": " + contentText;
					contentText = addAtMy(contentText, msgInfo);
				}
				break;
		}
		// The ticker is trimmed and capped at 100 characters.
		ticker = ticker.trim();
		if(ticker.length() > 100)
		{
			ticker = ticker.substring(0, 100);
		}
		showMultiMsgNotify(ticker, contentInfo, contentText, large, resultIntent);
	}

	/** 查看该消息里是否含有@我**/
	private static String addAtMy(String content, SimbaChatMessage msg)
	{
		// Prepends the @-me label when ATCacheManager holds this message; otherwise it returns
		// content unchanged.
		boolean isAtMy = ATCacheManager.getInstance().isContainsValue(msg);
		return isAtMy ? SimbaApplication.mContext.getString(R.string.has_at_my_msg) + content : content;
	}

	/**
	 * 新建通知栏实体
	 */
	public static NotificationCompat.Builder newBaseNotify(Context ctx,
                                                           int smallIcon, String ticker, Bitmap large, PendingIntent pi,
                                                           String title, String content)
	{
		// The timestamp is taken at build time. ticker is passed to setTicker, separate from the
		// title.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
				.setContentTitle(title)
				.setWhen(System.currentTimeMillis())
				.setContentText(content)
				.setSmallIcon(smallIcon)// 设置通知栏消息标题的头像
				.setContentIntent(pi)// 设置通知栏点击意图
				.setLargeIcon(large)// 设置通知大图标
				.setTicker(ticker);// 在通知栏显示提示消息
		return mBuilder;
	}

	/** 取消所有消息通知信息 **/
	public void cancelChatNotify()
	{
		// Clears both untagged slots; NotificationCall's tagged notices are unaffected.
		cancelNotify(CHATNOTIFITAG);
		cancelNotify(MSGSENDFAIL);
	}

	/** 取消系统消息通知信息 **/
	public void cancelSysMsgNotify()
	{
		cancelNotify(CHATNOTIFITAG);
	}

	/** 取消通知栏信息 **/
	public void cancelNotify(int id)
	{
		try
		{
			// A null manager makes this a no-op, and any exception from cancel is only printed.
			if(mNotifyManager != null)
				mNotifyManager.cancel(id);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 取消所有通知栏信息 **/
	public void cancelNotifyAll()
	{
		cancelChatNotify();
	}

	/**
	 * 推送通知消息栏处理
	 *
	 */
	public void notificationPushMsg(PushMessageBean pushMsg)
	{
		// There is no current-chat check here. getContact() must return a Parcelable, or the cast
		// throws ClassCastException.
		if(pushMsg == null)
			return;
		if(!SystemSetSharePrefs.getNewMsgNotify())
		{
			return;
		}
		UnReadMsgRepertNotifyTask.getInstance().recalculate();

		Intent resultIntent = new Intent(SimbaApplication.mContext, BusiMsgListActivity.class);
		resultIntent.putExtra("busi_msg_contact", (Parcelable) pushMsg.getContact());
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		resultIntent.putExtra("notification", true);
		String ticker = pushMsg.msg_type_name;// 通知栏提示
		String contentTitle = pushMsg.msg_type_name;// 通知栏标题
		String contentText = pushMsg.title;// 通知栏内容
		Bitmap large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
				SimbaApplication.mContext.getResources(), R.drawable.img_notice), 0);// 设置通知大图标
		showMultiMsgNotify(ticker, contentTitle, contentText, large, resultIntent);
	}

	/**
	 * 通用多条消息提示
	 */
	private void showMultiMsgNotify(String ticker, String contentTitle, String contentText, Bitmap large, Intent resultIntent)
	{

		// Nothing is posted when alerts are off, or when mute-while-PC-online is set and the PC is
		// online. In that case the badge and the reminder task are left untouched.
		if(SystemSetSharePrefs.getNewMsgNotify()
				&& !(SystemSetSharePrefs.getMuteWhenPcOnline() && GlobalVarData.getInstance().isOnlinePC))// 是否接收新消息通知
		{
			int count = msgQueue.getCount();
			int senderCount = msgQueue.getSenderCount();
			// Example: 3 senders and 7 messages give a summary with the app name as title, counts
			// 3 and 7 in the text, and a tap that opens MainActivity. One sender with 5 messages
			// gives the title "(5 …)" appended, and generic text if detail display is off.
			if(senderCount > 1)
			{
				contentTitle = SimbaApplication.mContext.getResources().getString(pro.simba.imsdk.R.string.app_name);
				contentText = mContext.getResources().getString(R.string.has) + senderCount
						+ mContext.getResources().getString(R.string.msg_new_forward2) + count
						+ mContext.getResources().getString(R.string.msg_forward);
				large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
						SimbaApplication.mContext.getResources(), com.yixia.camera.R.drawable.ic_launcher), 0);
				resultIntent = new Intent(SimbaApplication.mContext, MainActivity.class);
				resultIntent.putExtra("chldid", 1);
			}
			else if(count > 1 && senderCount == 1)
			{
				contentTitle += "(" + count + mContext.getResources().getString(R.string.msg_new_forward1) + ")";
				if(!SystemSetSharePrefs.getNewMsgNotifyDetail())
					contentText = mContext.getResources().getString(R.string.msg_toast3);
			}
			PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);// 设置通知栏点击意图
			mBuilder = newBaseNotify(mContext, com.yixia.camera.R.drawable.ic_launcher, ticker, large, resultPendingIntent,
					contentTitle, contentText);
			// No sound is set on the builder, and no defaults are applied, unlike the send-failure
			// notice.
			mBuilder.setSound(null);

			mBuilder.setPriority(Notification.PRIORITY_HIGH);

			Notification notification = mBuilder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后该通知会被取消

			// The badge shows the total queue count, not the sender count.
			BadeNumberUtil.getInstance().sendBadgeNumber(MsgQueue.getInstance().getCount());
			mNotifyManager.notify(CHATNOTIFITAG, notification);
			// Started only after a successful post, so the repeat reminder follows the latest
			// notification.
			UnReadMsgRepertNotifyTask.getInstance().startTask();
		}
	}

	/** 提示消息发送失败 **/
	public void notificationMsgSendFail()
	{
		// Skips the settings checks, applies all system defaults for sound, vibration and lights,
		// and posts under MSGSENDFAIL so it sits beside any chat notice.
		Intent resultIntent = new Intent(SimbaApplication.mContext, MainActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);// 设置通知栏点击意图
		String ticker = SimbaApplication.mContext.getString(pro.simba.imsdk.R.string.app_name);// 通知栏提示
		String contentTitle = SimbaApplication.mContext.getString(pro.simba.imsdk.R.string.app_name);// 通知栏标题
		String contentText = mContext.getResources().getString(R.string.msg_toast);// 通知栏内容
		Bitmap large = Bitmaphelper.getRoundedCornerBitmapbAastrict(BitmapFactory.decodeResource(
				SimbaApplication.mContext.getResources(), com.yixia.camera.R.drawable.ic_launcher), 0);// 设置通知大图标
		mBuilder = newBaseNotify(mContext, com.yixia.camera.R.drawable.ic_launcher, ticker, large, resultPendingIntent,
				contentTitle, contentText);
		mBuilder.setDefaults(Notification.DEFAULT_ALL);// 设置通知提醒方式为系统默认
		mBuilder.setPriority(Notification.PRIORITY_HIGH);

		Notification notification = mBuilder.build();

		BadeNumberUtil.getInstance().sendToXiaoMi(notification, MsgQueue.getInstance().getCount());

		mNotifyManager.notify(MSGSENDFAIL, notification);// 发送一条通知
	}

}
