/*
 * Feeds a ListView with chat-record messages. Each message's mMsgType is mapped to a small
 * view-type number, and getView picks a matching From...RecordMsgView helper for it. That helper
 * either rebinds a recycled row found in the view's tag or builds a new row. Rows also get a
 * needIcon flag, which is cleared when the previous message has the same sender. The list passed
 * to the constructor is stored as given, and the shared operationListener lets row views ask the
 * adapter to redraw. Null items and types without a case fall back to an empty View.
 */
package cn.calnotra.activitys.chat.chatrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.view.chatmsg.chatrecord.FromAudioTalkRecordMsgView;
import cn.calnotra.view.chatmsg.chatrecord.FromImageRecordMsgView;
import cn.calnotra.view.chatmsg.chatrecord.FromLinkRecordMsgView;
import cn.calnotra.view.chatmsg.chatrecord.FromLocalRecordMsgView;
import cn.calnotra.view.chatmsg.chatrecord.FromOfflineFileRecordMsgView;
import cn.calnotra.view.chatmsg.chatrecord.FromRecordMsgBaseView;
import cn.calnotra.view.chatmsg.chatrecord.FromTextRecordMsgView;
import cn.calnotra.view.chatmsg.chatrecord.FromVideoRecordMsgView;
import cn.calnotra.view.chatmsg.chatrecord.FromVoipRecordMsgView;

import java.util.List;

/**
 * 聊天记录消息列表适配器
 *
 */
public class RecordMessageAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Stored as given and may be null, in which case getCount reports no rows and getItem returns
	 * null.
	 */
	private List<SimbaChatMessage>  mList;
	
	public RecordMessageAdapter(Context context, List<SimbaChatMessage> list)
	{
		mContext = context;
		mList = list;
	}
	
	/**
	 * Handed to every row view built here; only refreshData acts, redrawing the whole list through
	 * notifyDataSetChanged.
	 */
	private FromRecordMsgBaseView.MessageOperationListener operationListener = new FromRecordMsgBaseView.MessageOperationListener() {
		@Override
		public void deleteMsg(SimbaChatMessage baseChatMessage) {

		}

		@Override
		public void refreshData() {
			RecordMessageAdapter.this.notifyDataSetChanged();
		}

		@Override
		public void openMultipleChoice(int position) {

		}

		@Override
		public void closeMultipleChoice() {

		}

		@Override
		public void setChoice(int position, boolean isChecked) {

		}
	};

	@Override
	public int getCount() 
	{
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SimbaChatMessage getItem(int position) 
	{
		// Returns null for any position outside the list instead of throwing, and getItemViewType
		// and getView rely on that to pick their fallbacks; e.g. position 5 on a 5-item list
		// yields null.
		return (mList != null && position < mList.size() && position >=0) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	
	/**
	 * Row type ids handed to the ListView; every id must stay below getViewTypeCount, and 0 is
	 * what getItemViewType returns for a position with no message.
	 */
	static final int FROM_TEXT_MSG_VIEW_TYPE 				= 1;
	static final int FROM_IMAGE_MSG_VIEW_TYPE 				= 3;
	static final int FROM_VOIP_MSG_VIEW_TYPE 				= 5;
	static final int FROM_LOCAL_MSG_VIEW_TYPE 				= 7;
	static final int FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE               = 9;
	static final int FROM_AUDIOTALK_MSG_VIEW_TYPE              			   = 11;
	static final int PROMPT_MSG_VIEW_TYPE                      = 13;
	static final int GUID_SYSMSG_VIEW_TYPE        	   	       = 14;
	static final int FROM_VIDEO_MSG_VIEW_TYPE 			 	   = 15;
	static final int FROM_LINK_MSG_VIEW_TYPE 				   = 17;
	static final int FROM_CHAT_RECORD_VIEW_TYPE				= 19;

	@Override
	public int getViewTypeCount() {
		// ListView needs every value from getItemViewType to lie in 0..count-1; the largest id is
		// 19, so 20 covers them all.
		return 20;
	}
	
	public int getIndex(SimbaChatMessage msg)
	{
		// A null message gives 0 rather than -1; otherwise indexOf compares with equals and
		// returns -1 when the message is not in the list.
		return msg == null ? 0 : mList.indexOf(msg);
	}
	
	@Override
	public int getItemViewType(int position) {

		int type = 0;

		SimbaChatMessage msgInfo = getItem(position);

		if(msgInfo != null)
		{
			SimbaChatMessage simbaChatMessage =  msgInfo;

			// 未知的消息类型按提示消息处理
			type = PROMPT_MSG_VIEW_TYPE;

			// Several message types share one row type: 5 and 10 both show as VoIP, and 8, 11 and
			// 14 all map to GUID_SYSMSG_VIEW_TYPE; e.g. mMsgType 6 hits default and keeps
			// PROMPT_MSG_VIEW_TYPE.
			switch (simbaChatMessage.mMsgType) {
				case 1:
					type = FROM_TEXT_MSG_VIEW_TYPE;
					break;
				case 2:
					type = FROM_IMAGE_MSG_VIEW_TYPE;
					break;
				case 3:
					type = FROM_AUDIOTALK_MSG_VIEW_TYPE;
					break;
				case 4:
					type = FROM_LOCAL_MSG_VIEW_TYPE;
					break;
				case 5:
				case 10:
					type = FROM_VOIP_MSG_VIEW_TYPE;
					break;
				case 7:
					type = FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE;
					break;
				case 8:
				case 11:
				case 14:
					type = GUID_SYSMSG_VIEW_TYPE;
					break;
				case 9:
					type = FROM_VIDEO_MSG_VIEW_TYPE;
					break;
				case 13:
					type = FROM_LINK_MSG_VIEW_TYPE;
					break;
				case 17:
					type = FROM_CHAT_RECORD_VIEW_TYPE;
					break;
				default:
					break;
			}
		}

		return type;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{

		int type = getItemViewType(position);

		SimbaChatMessage msgInfo = getItem(position);

		// The sender avatar is shown by default and hidden only when the row above comes from the
		// same sender, so a run of consecutive messages from one sender shows one avatar at its
		// top.
		boolean needIcon = true;
		
		if(msgInfo != null)
		{
			SimbaChatMessage currentChatMsg =  msgInfo;
			SimbaChatMessage preChatMsg = null;

			if(position > 0)
			{
				msgInfo = getItem(position - 1);

				if(msgInfo != null)
				{
					preChatMsg = msgInfo;
				}

				// Position 0 has no predecessor and always keeps its icon; the two sender ids are
				// compared with ==.
				if(currentChatMsg != null && preChatMsg != null && currentChatMsg.mFromId == preChatMsg.mFromId)
				{
					needIcon = false;
				}
			}

			// PROMPT, GUID_SYSMSG and CHAT_RECORD row types have no case here, so they get the
			// empty View from default.
			switch (type) {

				case FROM_TEXT_MSG_VIEW_TYPE:
					// A recycled row carries its helper as a tag under a type-specific id. Only
					// when that tag exists and is the right class is the row rebound in place;
					// otherwise a new helper builds the row from the passed-in view.
					if (view != null && view.getTag(R.id.from_msg_text) != null && view.getTag(R.id.from_msg_text) instanceof FromTextRecordMsgView) {
						FromTextRecordMsgView holder = (FromTextRecordMsgView) view.getTag(R.id.from_msg_text);
						holder.initComponentValue(position, currentChatMsg, needIcon);
					} else {
						FromTextRecordMsgView msgText = new FromTextRecordMsgView(mContext, operationListener, needIcon);
						view = msgText.getView(position, view, parent, currentChatMsg);
					}
					break;
				case FROM_IMAGE_MSG_VIEW_TYPE:
					// Image rows skip the tag check and create a fresh helper every time, passing
					// the recycled view to its getView.
					FromImageRecordMsgView fromImageMsgView = new FromImageRecordMsgView(mContext, operationListener, needIcon);
					view = fromImageMsgView.getView(position, view, parent, currentChatMsg);
					break;
				case FROM_VOIP_MSG_VIEW_TYPE:
					if (view != null && view.getTag(R.id.from_msg_voip) != null && view.getTag(R.id.from_msg_voip) instanceof FromVoipRecordMsgView) {
						FromVoipRecordMsgView holder = (FromVoipRecordMsgView) view.getTag(R.id.from_msg_voip);
						holder.initComponentValue(position, currentChatMsg, needIcon);
					} else {
						FromVoipRecordMsgView msgText = new FromVoipRecordMsgView(mContext, operationListener, needIcon);
						view = msgText.getView(position, view, parent, currentChatMsg);
					}
					break;
				case FROM_LOCAL_MSG_VIEW_TYPE:
					if (view != null && view.getTag(R.id.from_msg_local) != null && view.getTag(R.id.from_msg_local) instanceof FromLocalRecordMsgView) {
						FromLocalRecordMsgView holder = (FromLocalRecordMsgView) view.getTag(R.id.from_msg_local);
						holder.initComponentValue(position, currentChatMsg, needIcon);
					} else {
						FromLocalRecordMsgView msgText = new FromLocalRecordMsgView(mContext, operationListener, needIcon);
						view = msgText.getView(position, view, parent, currentChatMsg);
					}
					break;
				case FROM_AUDIOTALK_MSG_VIEW_TYPE:
					if (view != null && view.getTag(R.id.from_msg_audiotalk) != null && view.getTag(R.id.from_msg_audiotalk) instanceof FromAudioTalkRecordMsgView) {
						FromAudioTalkRecordMsgView holder = (FromAudioTalkRecordMsgView) view.getTag(R.id.from_msg_audiotalk);
						holder.initComponentValue(position, currentChatMsg, needIcon);
					} else {
						FromAudioTalkRecordMsgView msgText = new FromAudioTalkRecordMsgView(mContext, operationListener, needIcon);
						view = msgText.getView(position, view, parent, currentChatMsg);
					}
					break;
				case FROM_VIDEO_MSG_VIEW_TYPE:
					if (view != null && view.getTag(R.id.from_msg_video) != null && view.getTag(R.id.from_msg_video) instanceof FromVideoRecordMsgView) {
						FromVideoRecordMsgView holder = (FromVideoRecordMsgView) view.getTag(R.id.from_msg_video);
						holder.initComponentValue(position, currentChatMsg, needIcon);
					} else {
						FromVideoRecordMsgView msgText = new FromVideoRecordMsgView(mContext, operationListener, needIcon);
						view = msgText.getView(position, view, parent, currentChatMsg);
					}
					break;
				case FROM_LINK_MSG_VIEW_TYPE:
					if (view != null && view.getTag(R.id.from_msg_link) != null && view.getTag(R.id.from_msg_link) instanceof FromLinkRecordMsgView) {
						FromLinkRecordMsgView holder = (FromLinkRecordMsgView) view.getTag(R.id.from_msg_link);
						holder.initComponentValue(position, currentChatMsg, needIcon);
					} else {
						FromLinkRecordMsgView msgText = new FromLinkRecordMsgView(mContext, operationListener, needIcon);
						view = msgText.getView(position, view, parent, currentChatMsg);
					}
					break;
				case FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE:
					if (view != null && view.getTag(R.id.from_msg_offlinefile) != null && view.getTag(R.id.from_msg_offlinefile) instanceof FromOfflineFileRecordMsgView) {
						FromOfflineFileRecordMsgView holder = (FromOfflineFileRecordMsgView) view.getTag(R.id.from_msg_offlinefile);
						holder.initComponentValue(position, currentChatMsg, needIcon);
					} else {
						FromOfflineFileRecordMsgView msgText = new FromOfflineFileRecordMsgView(mContext, operationListener, needIcon);
						view = msgText.getView(position, view, parent, currentChatMsg);
					}
					break;
				default:
					// 不支持显示的消息类型返回空的View，避免列表崩溃
					view = new View(mContext);
					break;
			}
		}
		else
		{
			//针对为数据空的情况，做出友好的错误提示：（数据有问题时，返回一个空的View, 不要进行操作，但系统不会崩溃）
			view = new View(mContext);
		}

		return view;
	}
}
