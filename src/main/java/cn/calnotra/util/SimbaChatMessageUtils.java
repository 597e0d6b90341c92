/*
 * Builds the lists of menu labels that one SimbaChatMessage offers, either in the chat screen or
 * in a chat record, as strings read from the app resources. The message type decides the first
 * entries. A copy entry needs an item with itemType 1. A transpond entry needs AotImCom to report
 * online. A save entry for type 2 needs the image already in the ImageLoader disk cache. In the
 * chat screen, a message that is not roaming then gets recall, delete and multiple-choice entries,
 * in that order, from the private helpers.
 */
package cn.calnotra.util;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.db.message.bean.MessageItemTable;

/**
 * SimbaChatMessage工具类
 */
public class SimbaChatMessageUtils {

	/**
	 * 聊天界面中消息可用的菜单项
	 */
	public static List<String> getMemuStringList(SimbaChatMessage msg)
	{
		// A null message yields an empty list rather than null, so callers can iterate over the
		// result without checking.
		List<String> list = new ArrayList<String>();
		
		if(msg != null)
		{
		    switch (msg.mMsgType)
			{
			case 1:
				if(hasTextItem(msg.getMsgItems())){
				    list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_copy_str));
				}
				if(AotImCom.getInstance().isOnLine()){
					list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_transpond_str));
				}
				break;
			case 2:
				if(AotImCom.getInstance().isOnLine()){
					list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_transpond_str));
				}
				// The disk cache is looked up by mContent, and save is offered only when a cached
				// file exists, so an image not yet in the cache shows no save entry.
				File file = ImageLoader.getInstance().getDiskCache().get(msg.mContent);
				if( file != null && file.exists())
					list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_save_str));
				break;
			case 4:
				if(AotImCom.getInstance().isOnLine()){
					list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_transpond_str));
				 }
			break;	
			case 7:
			    // Type 7 can be transponded only when its send status is neither 1 nor 2; for
			    // example status 0 while online adds the entry, and status 1 never does.
			    if(msg.mMsgSendStatus != 1 && AotImCom.getInstance().isOnLine()
			    		&& msg.mMsgSendStatus != 2){
				    list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_transpond_str));
			    }
				break;
			case 9:	
				if(AotImCom.getInstance().isOnLine()&&msg.getVideoBody()!=null){
					list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_transpond_str));
				}
			   if(AotImCom.getInstance().isOnLine()&&msg.getVideoBody()!=null){
					list.add("保存");
				}
				break;	
			case 13:
				if(AotImCom.getInstance().isOnLine()){
					list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_transpond_str));
				}
				break;
			case 17:
				if(AotImCom.getInstance().isOnLine()){
					list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_transpond_str));
				}
				break;
			default:
				break;
			}
		    // Roaming messages keep only the type-specific entries above. For other messages
		    // recall is added before delete, and multiple choice comes last and only when
		    // mMsgSendStatus is 0.
		    if (!msg.isRoaming()) {
		    	//增加撤回消息
		    	addRecallMsgStr(list,msg);
			    //增加删除文字
			    addDeleteStr(list,msg);
			    //多选
			    if (msg.mMsgSendStatus == 0) {
			    	list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_multiple_choice_str));
			    }
			}
		}
		return list;
	}

	/**
	 * 聊天记录中消息可用的菜单项，如复制、保存
	 */
	public static List<String> getRecordMemuStringList(SimbaChatMessage msg){
		// Unlike the chat-screen list, this one never offers transpond, recall, delete or multiple
		// choice, and it does not look at roaming.
		List<String> list = new ArrayList<String>();
		if(msg == null){
			return list;
		}
		
		switch (msg.mMsgType)
		{
		case 1:
			if(hasTextItem(msg.getMsgItems())){
				list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_copy_str));
			}
			break;
		case 2:
			File file = ImageLoader.getInstance().getDiskCache().get(msg.mContent);
			if( file != null && file.exists()){
				list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_save_str));
			}
			break;
		case 9:	
			if(AotImCom.getInstance().isOnLine()&&msg.getVideoBody()!=null){
			   list.add("保存");
			}
			break;	
		default:
			break;
		}
		return list;
	}
	
	/**
	 * 是否包含文本
	 */
	private static boolean hasTextItem(List<MsgItem> list){
		// Returns true as soon as one item has itemType 1. A null list, an empty list or a list
		// with no such item gives false.
		if(list == null || list.size() == 0){
			return false;
		}
		for(MsgItem msgItem : list){
			if(msgItem.itemType == 1){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 满足时间、类型和发送状态条件的自己发出的消息可撤回
	 */
	private static void addRecallMsgStr(List<String> list, SimbaChatMessage msg) {
		if (list == null) {
			return;
		}
		if (!msg.isMyTalk()) {// 自己发的才显示
			return;
		}
		// Math.abs makes a message time ahead of the client clock count the same as one behind it.
		// For example, now 1000000 and mTime 500000 give 500000, which is not above 600000, so the
		// checks go on.
		long absTime = Math.abs( AotImClient.getInstance().getNowTimeSeconds() - msg.mTime);
		if (absTime > 600000L) {
			return;
		}
		// Only the listed types fall through to the send-status check; any other type returns
		// without a recall entry.
		switch (msg.mMsgType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 9:
		case 13:
		case 17:
			break;
		default:// 除了上面支持撤回外的都不显示
			return;
		}
		MessageItemTable messageItemTable = DaoFactory.getInstance().getMessageItemDao().searchByMsgid(msg.msgid);
		// The in-memory status is checked first, and when it is not 0 a stored row with status 0
		// still allows recall. For example, mMsgSendStatus 1 with a stored status 0 goes on, while
		// a missing row returns.
		if (msg.mMsgSendStatus != 0 && 
				(messageItemTable == null || messageItemTable.getMsgSendStatus() != 0))
		{
			return;
		}
		//目前单聊群聊才有撤回
		if (msg.mContactType == 1 ||
				msg.mContactType == 2) {
			list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_recall_str));
		}
	}

	

	/**
	 * 增加删除文字
	 */
	private static void addDeleteStr(List<String> list, SimbaChatMessage simbaMessage) {
		if (list == null) {
			return;
		}
		// Every message type except 6 gets a delete entry.
		if (simbaMessage.mMsgType == 6) {
			return;
		}
		list.add(SimbaApplication.mContext.getResources().getString(R.string.chatmsg_delete_str));
	}

	

}
