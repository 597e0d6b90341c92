/*
 * Backs a chat message list: each message maps to a view-type code from its message type and from
 * whether the current user sent it, and getView either rebinds a recycled row through the per-type
 * view object stored as a tag on that row or has a new view object build the row. The adapter
 * holds the caller's message list by reference, so its add and delete methods change that same
 * list. Multi-select state is the isMultiple flag plus per-message choice and open-multiple flags,
 * toggled by row views through operationListener and passed on to MessageAdapterListener. Every
 * add path skips messages already present and ends in calculatePreTime, which regroups times and
 * refreshes the list.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.chatmsg.FromAudioTalkMsgView;
import cn.calnotra.view.chatmsg.FromChatRecordView;
import cn.calnotra.view.chatmsg.FromImageMsgView;
import cn.calnotra.view.chatmsg.FromLinkMsgView;
import cn.calnotra.view.chatmsg.FromLocalMsgView;
import cn.calnotra.view.chatmsg.FromOfflineFileMsgView;
import cn.calnotra.view.chatmsg.FromTextMsgView;
import cn.calnotra.view.chatmsg.FromVideoMsgView;
import cn.calnotra.view.chatmsg.FromVoipMsgView;
import cn.calnotra.view.chatmsg.GuidSysMsgView;
import cn.calnotra.view.chatmsg.MsgBaseView;
import cn.calnotra.view.chatmsg.PromptMsgView;
import cn.calnotra.view.chatmsg.ToAudioTalkMsgView;
import cn.calnotra.view.chatmsg.ToChatRecordView;
import cn.calnotra.view.chatmsg.ToImageMsgView;
import cn.calnotra.view.chatmsg.ToLinkMsgView;
import cn.calnotra.view.chatmsg.ToLocalMsgView;
import cn.calnotra.view.chatmsg.ToOfflineFileMsgView;
import cn.calnotra.view.chatmsg.ToTextMsgView;
import cn.calnotra.view.chatmsg.ToVideoMsgView;
import cn.calnotra.view.chatmsg.ToVoipMsgView;

import java.util.ArrayList;
import java.util.List;

/*
 * messageAdapter
 * 
 * 消息显示Adbter
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Live backing list; the two-argument constructor stores the caller's list itself, and getList
	 * hands the same object back.
	 */
	private List<SimbaChatMessage> mList;
	private Context mContext;

	/**
	 * True between initOpenMultipleChoiceData and initCloseMultipleChoice; the add methods read it
	 * so that messages arriving mid-selection also show the multi-select state.
	 */
	protected boolean isMultiple;

	/**
	 * Codes run from 1 to 20, with 0 returned for a missing item, so all fit below the 21 reported
	 * by getViewTypeCount, as ListView requires; each From code is used when isMyTalk is false and
	 * each To code when it is true.
	 */
	static final int FROM_TEXT_MSG_VIEW_TYPE = 1; // 文本
	static final int TO_TEXT_MSG_VIEW_TYPE = 2;

	static final int FROM_IMAGE_MSG_VIEW_TYPE = 3; // 图片
	static final int TO_IMAGE_MSG_VIEW_TYPE = 4;

	/**
	 * Used for message types 5 and 10 alike.
	 */
	static final int FROM_VOIP_MSG_VIEW_TYPE = 5;
	static final int TO_VOIP_MSG_VIEW_TYPE = 6;

	static final int FROM_LOCAL_MSG_VIEW_TYPE = 7; // 定位
	static final int TO_LOCAL_MSG_VIEW_TYPE = 8;

	static final int FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE = 9; // 离线文件
	static final int TO_OFFLINEFILE_TEXT_MSG_VIEW_TYPE = 10;

	static final int FROM_AUDIOTALK_MSG_VIEW_TYPE = 11;  //语音消息
	static final int TO_AUDIOTALK_MSG_VIEW_TYPE = 12; 
	
	/**
	 * Fallback for every message type the switch in getItemViewType does not name.
	 */
	static final int PROMPT_MSG_VIEW_TYPE = 13;  //系统提示性消息

	/**
	 * Shared by message types 8, 11 and 14 whatever the sender.
	 */
	static final int GUID_SYSMSG_VIEW_TYPE = 14;  //新人引导消息

	static final int FROM_VIDEO_MSG_VIEW_TYPE = 15;  
	static final int TO_VIDEO_MSG_VIEW_TYPE = 16;
	
	static final int FROM_LINK_MSG_VIEW_TYPE = 17;
	static final int TO_LINK_MSG_VIEW_TYPE = 18;
	
	static final int FROM_CHAT_RECORD_VIEW_TYPE = 19;
	static final int TO_CHAT_RECORD_VIEW_TYPE = 20;
	
	public MessageAdapter(Context context, List<SimbaChatMessage> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Leaves mList null, so getCount is 0 until addHeadList or clearList creates a list;
	 * addFootMessage with a list does nothing until then.
	 */
	public MessageAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Must be set before a row triggers openMultipleChoice or forwardMsg, since those callbacks
	 * call mListener directly.
	 */
	public void setMessageAdapterListener(
			MessageAdapterListener messageAdapterListener) {
		this.mListener = messageAdapterListener;
	}

	public List<SimbaChatMessage> getList() {
		return mList;
	}

	/**
	 * 进入开启多选模式，状态的初始化(在对消息列表进行长按时执行)
	 * 
	 * @param index
	 *            长按指向的索引值
	 */
	private void initOpenMultipleChoiceData(int index) {
		// Resets every choice and flags each message as open for multi-select so the rows draw
		// selection controls on the next refresh; on a null or empty list nothing changes and
		// isMultiple stays false.
		if (mList != null && mList.size() != 0) {
			for (int i = 0; i < mList.size(); i++) {
				SimbaChatMessage item = mList.get(i);
				item.setChoice(false);
				item.setOpenMultiple(true);
			}
			isMultiple = true;
			// 刷新
			notifyDataSetChanged();
		}
	}

	/**
	 * 退出退出多选模式
	 * 
	 */
	public void initCloseMultipleChoice() {
		// Clears both flags on every message; like opening, it does nothing on an empty list,
		// leaving isMultiple as it was.
		if (mList != null && mList.size() != 0) {
			for (int i = 0; i < mList.size(); i++) {
				SimbaChatMessage item = mList.get(i);
				item.setChoice(false);
				item.setOpenMultiple(false);
			}
			isMultiple = false;
			// 刷新
			notifyDataSetChanged();
		}
	}

	/**
	 * 多选模式选中消息
	 * 
	 * @param index
	 *            要选定项的索引
	 * @param choice
	 *            true表示被选中，false表示未被选中
	 */
	private void setItemChoice(int index, Boolean choice) {
		// The count is taken before this item changes: with 50 already chosen, 50 <= 50 holds and
		// the request is applied, giving 51; once 51 are chosen, any further call forces the item
		// to false and shows the toast. The index must lie inside mList or get throws.
		if (mList != null && mList.size() != 0 && choice != null) {
			// 多转发消息的个数不能超过50条
			if (getSelectedList().size() <= 50
					) {
				SimbaChatMessage item = mList.get(index);
				item.setChoice(choice);
			} else {
				SimbaChatMessage item = mList.get(index);
				item.setChoice(false);
                ToastUtils.displayInMid("选中消息不能超过50条");
			}
			// 刷新
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取多选状态下被选择的消息
	 */
	public List<SimbaChatMessage> getSelectedList() {
		// Returns null rather than an empty list when mList is null or empty, so callers must
		// check; selected messages keep their list order.
		if (mList != null && mList.size() != 0) {
			List<SimbaChatMessage> list = new ArrayList<SimbaChatMessage>();
			for (int i = 0; i < mList.size(); i++) {
				SimbaChatMessage item = mList.get(i);
				if (item.isChoice()) {
					list.add(item);
				}
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * 删除被选中的项
	 */
	public void delSelected() {
		// remove(Object) deletes the first element equal to item; walking from the end means the
		// indices still to be visited are not shifted by a removal.
		if (mList != null && mList.size() != 0) {
			// 从后往前遍历，删除时不会跳过相邻项
			for (int i = mList.size() - 1; i >= 0; i--) {
				SimbaChatMessage item = mList.get(i);
				if (item.isChoice()) {
					mList.remove(item);
				}
			}
			// 刷新
			notifyDataSetChanged();
		}
	}

	@Override
	public int getViewTypeCount() {
		// Equal to the highest code plus one, so codes 0 to 20 are all valid.
		return 21;
	}

	/**
	 * A null argument gives 0, the same as the first position, while an object not in the list
	 * gives -1 from indexOf.
	 */
	public int getIndex(SimbaChatMessage obj) {
		if (obj == null) {
			return 0;
		} else {
			return mList.indexOf(obj);
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Stays 0 when the position has no message; getView then returns a blank View without
		// using the type.
		int type = 0;
		Object obj = getItem(position);
		if (obj != null) {
			SimbaChatMessage msg = (SimbaChatMessage) obj;
			// True marks a message from the current user, which picks the To variant in each
			// paired case below.
			final boolean msgflag = msg.isMyTalk();
			switch (msg.mMsgType) {
			case 1: // 文本
				if (msgflag) {
					type = TO_TEXT_MSG_VIEW_TYPE;
				} else {
					type = FROM_TEXT_MSG_VIEW_TYPE;
				}
				break;
			case 2: // 图片
				if (msgflag) {
					type = TO_IMAGE_MSG_VIEW_TYPE;
				} else {
					type = FROM_IMAGE_MSG_VIEW_TYPE;
				}
				break;
			case 5:
			case 10:
				if (msgflag) {
					type = TO_VOIP_MSG_VIEW_TYPE;
				} else {
					type = FROM_VOIP_MSG_VIEW_TYPE;
				}
				break;
			case 4: // 定位
				if (msgflag) {
					type = TO_LOCAL_MSG_VIEW_TYPE;
				} else {
					type = FROM_LOCAL_MSG_VIEW_TYPE;
				}
				break;
			case 7: // 离线文件
				if (msgflag) {
					type = TO_OFFLINEFILE_TEXT_MSG_VIEW_TYPE;
				} else {
					type = FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE;
				}
				break;

			case 3: // 语音消息
				if (msgflag) {
					type = TO_AUDIOTALK_MSG_VIEW_TYPE;
				} else {
					type = FROM_AUDIOTALK_MSG_VIEW_TYPE;
				}
				break;

			case 8:
			case 11:
			case 14:
				type = GUID_SYSMSG_VIEW_TYPE;
				break;

			case 9:
				if (msgflag) {
					type = TO_VIDEO_MSG_VIEW_TYPE;
				} else {
					type = FROM_VIDEO_MSG_VIEW_TYPE;
				}
				break;
			case 13:
				if (msgflag) {
					type = TO_LINK_MSG_VIEW_TYPE;
				} else {
					type = FROM_LINK_MSG_VIEW_TYPE;
				}
				break;
			case 17:
				if (msgflag) {
					type = TO_CHAT_RECORD_VIEW_TYPE;
				} else {
					type = FROM_CHAT_RECORD_VIEW_TYPE;
				}
				break;
				
			// Any unlisted type, for example 6 or 12, is drawn as a system prompt.
			default:
				type = PROMPT_MSG_VIEW_TYPE;// 系统提示消息
				break;
			}
		}
		return type;

	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SimbaChatMessage getItem(int position) {
		// Out-of-range positions give null instead of throwing; getItemViewType and getView both
		// rely on this.
		return (mList == null || position >= mList.size() || position < 0) ? null
				: mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever addHeadList inserts at the front.
		return position;
	}

	/**
	 * Each case checks a type-specific tag key and the instanceof test, so a recycled row built
	 * for another type is not rebound as this one; a match only refreshes the row through
	 * initComponentValue, otherwise a new view object builds or fills the row, receiving
	 * convertView as well.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getItemViewType(position);
		Object obj = getItem(position);
		if (obj != null) {

			SimbaChatMessage msg = (SimbaChatMessage) obj;

			switch (type) {

			case FROM_TEXT_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.from_msg_text) != null
						&& view.getTag(R.id.from_msg_text) instanceof FromTextMsgView) {
					FromTextMsgView fromTextView = (FromTextMsgView) view
							.getTag(R.id.from_msg_text);
					fromTextView.initComponentValue(position, msg);
				} else {
					FromTextMsgView mFromTextMsgView = new FromTextMsgView(
							this.mContext, operationListener);
					view = mFromTextMsgView.getView(position, convertView, parent,
							msg);
				}
				break;
			case TO_TEXT_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.to_msg_text) != null
						&& view.getTag(R.id.to_msg_text) instanceof ToTextMsgView) {
					ToTextMsgView toTextView = (ToTextMsgView) view
							.getTag(R.id.to_msg_text);
					toTextView.initComponentValue(position, msg);
				} else {
					ToTextMsgView toTextView = new ToTextMsgView(
							this.mContext, operationListener);
					view = toTextView.getView(position, convertView, parent,
							msg);
				}
				break;
			// Both image cases skip the tag check and create a new view object on every call,
			// still passing convertView to it.
			case FROM_IMAGE_MSG_VIEW_TYPE:
				FromImageMsgView fromImageMsgView = new FromImageMsgView(
						this.mContext, operationListener);
				view = fromImageMsgView.getView(position, convertView, parent,
						msg);
				break;
			case TO_IMAGE_MSG_VIEW_TYPE:
				ToImageMsgView toImageMsgView = new ToImageMsgView(
						this.mContext, operationListener);
				view = toImageMsgView
						.getView(position, convertView, parent, msg);
				break;
			case FROM_VOIP_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.from_msg_voip) != null
						&& view.getTag(R.id.from_msg_voip) instanceof FromVoipMsgView) {
					FromVoipMsgView fromVoipView = (FromVoipMsgView) view
							.getTag(R.id.from_msg_voip);
					fromVoipView.initComponentValue(position, msg);
				} else {
					FromVoipMsgView fromVoipView = new FromVoipMsgView(
							this.mContext, operationListener);
					view = fromVoipView.getView(position, convertView, parent,
							msg);
				}
				break;
			case TO_VOIP_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.to_msg_voip) != null
						&& view.getTag(R.id.to_msg_voip) instanceof ToVoipMsgView) {
					ToVoipMsgView toVoipView = (ToVoipMsgView) view
							.getTag(R.id.to_msg_voip);
					toVoipView.initComponentValue(position, msg);
				} else {
					ToVoipMsgView toVoipView = new ToVoipMsgView(this.mContext,
							operationListener);
					view = toVoipView.getView(position, convertView, parent,
							msg);
				}
				break;
			case FROM_LOCAL_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.from_msg_local) != null
						&& view.getTag(R.id.from_msg_local) instanceof FromLocalMsgView) {
					FromLocalMsgView fromLocalMsgView = (FromLocalMsgView) view
							.getTag(R.id.from_msg_local);
					fromLocalMsgView.initComponentValue(position, msg);
				} else {
					FromLocalMsgView fromLocalMsgView = new FromLocalMsgView(
							this.mContext, operationListener);
					view = fromLocalMsgView.getView(position, convertView,
							parent, msg);
				}
				break;
			case TO_LOCAL_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.to_msg_local) != null
						&& view.getTag(R.id.to_msg_local) instanceof ToLocalMsgView) {
					ToLocalMsgView toLocalMsgView = (ToLocalMsgView) view
							.getTag(R.id.to_msg_local);
					toLocalMsgView.initComponentValue(position, msg);
				} else {
					ToLocalMsgView toLocalMsgView = new ToLocalMsgView(
							this.mContext, operationListener);
					view = toLocalMsgView.getView(position, convertView, parent,
							msg);
				}
				break;

			case FROM_OFFLINEFILE_TEXT_MSG_VIEW_TYPE: // 接收离线文件
				if (view != null
						&& view.getTag(R.id.from_msg_offlinefile) != null
						&& view.getTag(R.id.from_msg_offlinefile) instanceof FromOfflineFileMsgView) {
					FromOfflineFileMsgView fromOfflineFileMsgView = (FromOfflineFileMsgView) view
							.getTag(R.id.from_msg_offlinefile);
					fromOfflineFileMsgView.initComponentValue(position, msg);
				} else {
					FromOfflineFileMsgView fromOfflineFileMsgView = new FromOfflineFileMsgView(
							this.mContext, operationListener);
					view = fromOfflineFileMsgView.getView(position, convertView,
							parent, msg);
				}
				break;
			case TO_OFFLINEFILE_TEXT_MSG_VIEW_TYPE: // 发送离线文件
				if (view != null && view.getTag(R.id.to_msg_offlinefile) != null
						&& view.getTag(R.id.to_msg_offlinefile) instanceof ToOfflineFileMsgView) {
					ToOfflineFileMsgView toOfflineFileMsgView = (ToOfflineFileMsgView) view
							.getTag(R.id.to_msg_offlinefile);
					toOfflineFileMsgView.initComponentValue(position, msg);
				} else {
					ToOfflineFileMsgView  mToOfflineFileMsgView =   new ToOfflineFileMsgView(
							this.mContext, operationListener);
					view = mToOfflineFileMsgView.getView(position, convertView,
							parent, msg);
				}
				break;

			case FROM_AUDIOTALK_MSG_VIEW_TYPE: // 接收语音消息
				if (view != null
						&& view.getTag(R.id.from_msg_audiotalk) != null
						&& view.getTag(R.id.from_msg_audiotalk) instanceof FromAudioTalkMsgView) {
					FromAudioTalkMsgView fromAudioTalkMsgView = (FromAudioTalkMsgView) view
							.getTag(R.id.from_msg_audiotalk);
					fromAudioTalkMsgView.initComponentValue(position, msg);
				} else {
					FromAudioTalkMsgView fromAudioTalkMsgView = new FromAudioTalkMsgView(
							this.mContext, operationListener);
					view = fromAudioTalkMsgView.getView(position, convertView,
							parent, msg);
				}
				break;
			case TO_AUDIOTALK_MSG_VIEW_TYPE: // 发送语音消息
				if (view != null && view.getTag(R.id.to_msg_audiotalk) != null
						&& view.getTag(R.id.to_msg_audiotalk) instanceof ToAudioTalkMsgView) {
					ToAudioTalkMsgView toAudioTalkMsgView = (ToAudioTalkMsgView) view
							.getTag(R.id.to_msg_audiotalk);
					toAudioTalkMsgView.initComponentValue(position, msg);
				} else {
					ToAudioTalkMsgView toAudioTalkMsgView = new ToAudioTalkMsgView(
							this.mContext, operationListener);
					view = toAudioTalkMsgView.getView(position, convertView,
							parent, msg);
				}
				break;
			case GUID_SYSMSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.from_msg_guid) != null
						&& view.getTag(R.id.from_msg_guid) instanceof GuidSysMsgView) {
					GuidSysMsgView guidSysMsgView = (GuidSysMsgView) view
							.getTag(R.id.from_msg_guid);
					guidSysMsgView.initComponentValue(position, msg);
				} else {
					GuidSysMsgView guidSysMsgView = new GuidSysMsgView(
							this.mContext, operationListener);
					view = guidSysMsgView.getView(position, convertView, parent, msg);
				}
				break;

			case FROM_VIDEO_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.from_msg_video) != null
						&& view.getTag(R.id.from_msg_video) instanceof FromVideoMsgView) {
					FromVideoMsgView fromVideoView = (FromVideoMsgView) view
							.getTag(R.id.from_msg_video);
					fromVideoView.initComponentValue(position, msg);
				} else {
					FromVideoMsgView fromVideoMsgView = new FromVideoMsgView(
							this.mContext, operationListener);
					view = fromVideoMsgView.getView(position, convertView,
							parent, msg);
				}
				break;
			case TO_VIDEO_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.to_msg_video) != null
						&& view.getTag(R.id.to_msg_video) instanceof ToVideoMsgView) {
					ToVideoMsgView toVideoView = (ToVideoMsgView) view
							.getTag(R.id.to_msg_video);
					toVideoView.initComponentValue(position, msg);
				} else {
					ToVideoMsgView toVideoMsgView = new ToVideoMsgView(
							this.mContext, operationListener);
					view = toVideoMsgView.getView(position, convertView, parent,
							msg);
				}
				break;
				
			case FROM_LINK_MSG_VIEW_TYPE: 
				if (view != null && view.getTag(R.id.from_msg_link) != null
						&& view.getTag(R.id.from_msg_link) instanceof FromLinkMsgView) {
					FromLinkMsgView fromLinkView = (FromLinkMsgView) view
							.getTag(R.id.from_msg_link);
					fromLinkView.initComponentValue(position, msg);
				} else {
					FromLinkMsgView fromLinkMsgView = new FromLinkMsgView(
							this.mContext, operationListener);
					view = fromLinkMsgView.getView(position, convertView,
							parent, msg);
				}
				break;
			case TO_LINK_MSG_VIEW_TYPE:
				if (view != null && view.getTag(R.id.to_msg_link) != null
						&& view.getTag(R.id.to_msg_link) instanceof ToLinkMsgView) {
					ToLinkMsgView toLinkView = (ToLinkMsgView) view
							.getTag(R.id.to_msg_link);
					toLinkView.initComponentValue(position, msg);
				} else {
					ToLinkMsgView toLinkMsgView = new ToLinkMsgView(
							this.mContext, operationListener);
					view = toLinkMsgView.getView(position, convertView, parent,
							msg);
				}
				break;
				
			case FROM_CHAT_RECORD_VIEW_TYPE: 
				if (view != null && view.getTag(R.id.from_msg_chatrecord) != null
						&& view.getTag(R.id.from_msg_chatrecord) instanceof FromChatRecordView) {
					FromChatRecordView fromChatRecordView = (FromChatRecordView) view
							.getTag(R.id.from_msg_chatrecord);
					fromChatRecordView.initComponentValue(position, msg);
				} else {
					FromChatRecordView fromChatRecordView = new FromChatRecordView(
							this.mContext, operationListener);
					view = fromChatRecordView.getView(position, convertView,
							parent, msg);
				}
				break;
			case TO_CHAT_RECORD_VIEW_TYPE:
				if (view != null && view.getTag(R.id.to_msg_chatrecord) != null
						&& view.getTag(R.id.to_msg_chatrecord) instanceof ToChatRecordView) {
					ToChatRecordView toChatRecordView = (ToChatRecordView) view
							.getTag(R.id.to_msg_chatrecord);
					toChatRecordView.initComponentValue(position, msg);
				} else {
					ToChatRecordView toChatRecordView = new ToChatRecordView(
							this.mContext, operationListener);
					view = toChatRecordView.getView(position, convertView, parent,
							msg);
				}
				break;
				
			default:
				if (view != null && view.getTag(R.id.from_msg_prompt) != null
						&& view.getTag(R.id.from_msg_prompt) instanceof PromptMsgView) {
					PromptMsgView promptView = (PromptMsgView) view
							.getTag(R.id.from_msg_prompt);
					promptView.initComponentValue(position, msg);
				} else {
					PromptMsgView promptView = new PromptMsgView(this.mContext,
							operationListener);
					view = promptView.getView(position, convertView, parent, msg);
				}
				break;
			}
		} else {
			// Reached only when getItem returned null, giving an empty placeholder row.
			view = new View(this.mContext);
		}
		return view;
	}

	/**
	 * One callback object shared by every row view object created in getView, through which rows
	 * change the list and the selection state.
	 */
	private MsgBaseView.MessageOperationListener operationListener = new MsgBaseView.MessageOperationListener() {
		@Override
		public void deleteMsg(SimbaChatMessage mMsg) {
			// Removes the message from this list and from the shared CurrentChatData list; an
			// unknown or null message changes nothing and triggers no refresh.
			if (mMsg != null && mList != null && mList.contains(mMsg)) {
				mList.remove(mMsg);

				if (CurrentChatData.getInstance().mList != null) {
					int index = CurrentChatData.getInstance().mList
							.indexOf(mMsg);
					if (index != -1) {
						CurrentChatData.getInstance().mList.remove(mMsg);
					}
				}

				// When the last message of this chat is deleted, the contact's cached last message
				// and its entry in ChatContactData are dropped as well.
				if (mList.size() == 0) {
					LastMsgCacheManager.getInstance().clear(mMsg.getContact());
					ChatContactData.getInstance().removeContact(
							mMsg.getContact());
				}

				// Regrouping after removal also runs notifyDataSetChanged, so the row disappears.
				calculatePreTime();
			}
		}

		@Override
		public void refreshData() {
			notifyDataSetChanged();
		}

		@Override
		public void openMultipleChoice(int index) {
			// Passes the pressed index along, then tells the host that multi-select started.
			initOpenMultipleChoiceData(index);
			mListener.openMultipleChoice();
		}

		@Override
		public void closeMultipleChoice() {
			// 退出多选模式
			initCloseMultipleChoice();
		}

		@Override
		public void setChoice(int index, boolean choice) {
			// The boolean is boxed to a Boolean here, so the null test in setItemChoice always
			// passes on this path.
			setItemChoice(index, choice);
		}

		@Override
		public void forwardMsg(SimbaChatMessage mMsg) {
			// 执行转发消息
			mListener.forwardMsg(mMsg);
		}
	};

	/**
	 * 加入历史记录到list最前边
	 * 
	 * @param mList
	 */
	public void addHeadList(List<SimbaChatMessage> mList) {
		// Creates the list lazily, so history can be loaded into an adapter built without one.
		if (this.mList == null) {
			this.mList = new ArrayList<SimbaChatMessage>();
		}

		if (mList != null) {

			// 若是多选模式，则应设置多条消息的多选状态
			// 退出长按事件后，列表整体会重新刷新
			if (isMultiple) {

				// Only the incoming messages are marked here; the ones already listed got their
				// flags when the mode opened.
				for (int i = 0; i < mList.size(); i++) {
					SimbaChatMessage item = mList.get(i);
					item.setChoice(false);
					item.setOpenMultiple(true);
				}
			}

			// Walking the incoming list backwards while inserting at 0 keeps its order: adding a,
			// b, c before x gives c,x, then b,c,x, then a,b,c,x; messages already contained, by
			// equals, are skipped.
			for (int i = mList.size() - 1; i >= 0; i--) {
				if (!this.mList.contains(mList.get(i)))
					this.mList.add(0, mList.get(i));
			}

		}
		calculatePreTime();
	}

	/**
	 * 清理数据
	 */
	public void clearList() {
		// Unlike clearData, this always leaves a non-null list; neither method notifies the view,
		// so the screen updates on the next refresh.
		if (mList != null) {
			mList.clear();
		} else {
			mList = new ArrayList<SimbaChatMessage>();
		}
	}

	/**
	 * 加入新消息到list尾部
	 * 
	 * @param list
	 */
	public void addFootMessage(List<SimbaChatMessage> list) {
		// With no list yet nothing is added, but calculatePreTime still runs and does nothing on a
		// null list.
		if (mList != null && list != null) {
			// 若是多选模式，则应设置多条消息的多选状态
			// 退出长按事件后，列表整体会重新刷新
			if (isMultiple) {

				for (int i = 0; i < list.size(); i++) {
					SimbaChatMessage item = list.get(i);
					item.setChoice(false);
					item.setOpenMultiple(true);
				}
			}

			for (SimbaChatMessage simbaChatMessage : list) {
				if (!mList.contains(simbaChatMessage)) {
					mList.add(simbaChatMessage);
				}
			}
		}
		calculatePreTime();
	}

	/**
	 * 加入新消息到list尾部
	 * 
	 * @param chatmsg
	 */
	public void addFootMessage(SimbaChatMessage chatmsg) {
		// 若是多选模式，则应设置多条消息的多选状态
		// 退出长按事件后，列表整体会重新刷新
		if (isMultiple) {
			chatmsg.setChoice(false);
			chatmsg.setOpenMultiple(true);
		}

		// No null check on mList, so a list must exist first; regrouping and refresh happen only
		// when the message was actually added.
		if (!mList.contains(chatmsg)) {
			mList.add(chatmsg);
			calculatePreTime();
		}
	}

	/**
	 * 计算每条消息到上面那条的距离
	 */
	public void calculatePreTime() {
		// Groups messages into runs anchored at the first message of each run, in list order: a
		// message within 120000 of the anchor's mTime gets the anchor's time as mPretime,
		// otherwise it gets 0 and becomes the new anchor. Times 1000, 61000, 131000, 191000 give
		// mPretime 1000, 1000, 0, 131000. The very first message gets its own mTime, not 0. A
		// message placed later in the list but earlier in time gives a negative difference and
		// joins the current run.
		if (mList != null) {
			SimbaChatMessage temp = null;
			for (SimbaChatMessage chatmsg : mList) {
				if (temp == null) {
					temp = chatmsg;
					temp.mPretime = chatmsg.mTime;
				} else {
					if (chatmsg.mTime - temp.mTime < 2 * 60 * 1000) {
						chatmsg.mPretime = temp.mTime;
					} else {
						chatmsg.mPretime = 0L;
						temp = chatmsg;
					}
				}
			}
			// Refreshes on every call, which is why the add and delete paths need no separate
			// notifyDataSetChanged.
			notifyDataSetChanged();
		}
	}

	/**
	 * 创建消息操作回调接口
	 *
	 */
	public  interface MessageAdapterListener {
		/**
		 * Implemented by the host screen, which reacts when a row starts multi-select or asks to
		 * forward a message.
		 */
		public void openMultipleChoice();

		public void forwardMsg(SimbaChatMessage mMsg);
	}

	private MessageAdapterListener mListener;

	/**
	 * Matches only text messages (type 1) whose msgid equals the argument; it returns 0 both for a
	 * match at the first position and when nothing matches, so callers cannot tell these apart.
	 */
	public int getIndexByMessageid(String messageid) {
		int k = 0;
		if (mList != null) {
			for (SimbaChatMessage simbaChatMessage : mList) {
				if (simbaChatMessage.msgid != null
						&& simbaChatMessage.msgid.equals(messageid)
						&& simbaChatMessage.mMsgType == 1) {
					return k;

				}
				k++;
			}
		}
		return 0;
	}

	/**
	 * 释放显示数据
	 */
	public void clearData() {
		// Keeps a null list null, unlike clearList, and does not notify the view.
		if (mList != null) {
			mList.clear();
		}
	}
}
