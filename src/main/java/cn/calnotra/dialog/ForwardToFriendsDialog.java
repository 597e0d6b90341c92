/*
 * Shows a confirmation dialog for forwarding chat messages to one chosen contact, then builds,
 * sends and stores the outgoing messages when the user confirms. The public constructor stores the
 * messages, the target contact (chatContactBean), the source conversation (recordContactBean), the
 * forward mode and the record flag; onCreate then sizes the window, binds views, fills the preview
 * and wires the buttons. Mode 15 resends each message on its own through
 * obtainMessage(SimbaChatMessage). Modes 16 and 17 pack all messages into one type-17 message
 * whose body is a ForwardMsgs serialized by Gson. Any typed note goes out afterwards as an extra
 * text message, and the listener then receives both contacts.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ForwardMsgs;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.manager.message.MessageManager;

/**
 * 单条转发--选择好友
 */
public class ForwardToFriendsDialog extends SupportDialog{

	private ImageView imageFace;
	private TextView tvNmae;
	private TextView tvMsg;
	/**
	 * Holds the forward mode chosen by the caller (15, 16 or 17, as in the click handler), not the
	 * type of any single message.
	 */
	protected int mMsgType;
	protected List<SimbaChatMessage> chatMessageList;
	/**
	 * Starts empty, so getContactTitle returns "" when there are no messages to build a title
	 * from.
	 */
	protected String mMsgTitle = "";

	/**
	 * Target contact that receives the forwarded messages; every built message takes its session
	 * id and contact type from here.
	 */
	ChatContactBean chatContactBean;
	/**
	 * Conversation the messages come from; its session id and type fill the ForwardMsgs envelope
	 * in the combined path.
	 */
	ChatContactBean recordContactBean;
	private EditText etContent;
	private ImageView imageMsg;
	private TextView tvCancle;
	private TextView tvForward;
	private OnReturnClickListener listener;
	/**
	 * A non-empty value switches the preview to the chat-record label and hides the note box.
	 */
	protected String record;

	/**
	 * Reached through the public constructor, which fills the fields before the dialog is shown
	 * and onCreate runs.
	 */
	protected ForwardToFriendsDialog(final Context context) {
		super(context, 17);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the note EditText bring up the soft keyboard inside
		// the dialog window.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setContentView(R.layout.dialog_forward_to_friends);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.95f;
		lp.dimAmount = 0.75f;
		// The dialog is 80% of the screen width, e.g. a 1080 px wide display gives 864 px; height
		// follows the content.
		lp.width = (int) (dm.widthPixels * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(lp);
		initComponent();
		// The preview is filled only when messages exist, because initComponentValue reads element
		// 0 of the list.
		if(chatMessageList != null && chatMessageList.size() > 0){
			initComponentValue();
		}
		// Listeners are attached after initComponent so the button and note fields are already
		// bound.
		initEvent();
	}

	public ForwardToFriendsDialog(Context context,
			List<SimbaChatMessage> chatMessageList,
			ChatContactBean contactBean, int msgType, ChatContactBean recordContact, String record,OnReturnClickListener listener) {
		this(context);
		this.chatMessageList = chatMessageList;
		this.mMsgType = msgType;
		this.chatContactBean = contactBean;
		this.chatContactBean = contactBean;
		this.recordContactBean = recordContact;
		this.listener = listener;
		this.record = record;
	}

	public void initComponent() {
		imageFace= (ImageView)this.findViewById(R.id.image_face);
		imageMsg= (ImageView)this.findViewById(R.id.im_msg);
		tvNmae= (TextView)this.findViewById(R.id.tv_name);
		tvMsg= (TextView)this.findViewById(R.id.tv_msg);
		etContent= (EditText)this.findViewById(R.id.et_content);
		tvCancle= (TextView)this.findViewById(R.id.tv_cancle);
		tvForward= (TextView)this.findViewById(R.id.tv_forward);
		// Lets long note text scroll inside the box instead of growing the dialog.
		etContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		// In record mode the note box is hidden, so the user cannot type a note and the click
		// handler finds it empty.
		if(record != null && record.length() > 0){
			tvMsg.setText(getContext().getResources().getString(R.string.chat_record));
			etContent.setVisibility(View.GONE);
		}
	}

	public void initEvent() {
		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each message is sent before the note, so the note is sent last.
				if(mMsgType == 15) {//逐条转发
					sendMessageByStep(chatMessageList);
					// A note is sent only when the box holds at least one character.
					if (etContent.getText().toString() != null && etContent.getText().toString().length() > 0) {
						SimbaChatMessage chatMessage = obtainContentMessage(etContent.getText().toString());
						if (chatMessage != null) {
							MessageManager.sendChatMessage(chatMessage);
							DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(chatMessage));
						}
					}
				} else if(mMsgType == 16 || mMsgType == 17){//合并或聊天记录
					// Modes 16 and 17 both build a single message of type 17 from the whole list.
					SimbaChatMessage chatMessage = obtainMessage(chatMessageList,17);
					if(chatMessage != null) {
						// When the combined body is over the limit, a toast is shown and the
						// handler returns early: nothing is sent, the note is skipped and the
						// dialog stays open.
						if(!MessageManager.validateForWardMsgLength(chatMessage.bodyContent)) {
							ToastUtils.display(getContext(), R.string.chat_the_content_of_message_is_over_limit_please_send_slitting2);
							return;
						}
						MessageManager.sendChatMessage(chatMessage);
						DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(chatMessage));
					}
					if (etContent.getText().toString() != null && etContent.getText().toString().length() > 0){
						SimbaChatMessage chatMessage1 = obtainContentMessage(etContent.getText().toString());
						if (chatMessage1 != null) {
							MessageManager.sendChatMessage(chatMessage1);
							DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(chatMessage1));
						}
					}
				}

				// Reached for every mode, including unmatched ones that send nothing; the listener
				// is told after the dialog closes.
				dismiss();
				if (listener != null) {
					listener.onSureClick(recordContactBean,chatContactBean);
				}
			}
		});
		etContent.addTextChangedListener(new TextWatcher() {
			private int maxLen = 4000;

			@Override
			public void onTextChanged(CharSequence chars, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence chars, int arg1, int arg2,
										  int arg3) {
			}

			@Override
			public void afterTextChanged(Editable chars) {
			}
		});
	}

	public void displaySenderFaceImage() {
		if(imageFace != null){
			// When the target session is the current user's own id, the device image is shown;
			// otherwise the session id is set as a tag under R.id.image_face before the contact
			// image loads.
			if (chatContactBean.sessionId == GlobalVarData.getInstance()
					.getCurrentSimbaId()) {
				SimbaImageLoader.displayMyDeviceImage(imageFace);
			} else {
				imageFace.setTag(R.id.image_face, Long.valueOf(chatContactBean.sessionId));
				SimbaImageLoader.displayImage(imageFace,
						chatContactBean);
			}
		}
	}

	/**
	 * Builds a title from the first message only; the other messages do not affect it.
	 */
	public String getContactTitle() {
		if (chatMessageList != null && chatMessageList.size() > 0) {
			// When the first message has mMsgType 2, its session id is looked up as a group and
			// the group name gets the record suffix.
			if (chatMessageList.get(0).mMsgType == 2) {
				mMsgTitle = GroupCacheManager.getInstance()
						.getGroup(chatMessageList.get(0).mSessionid).groupName
						+ getContext().getResources().getString(R.string.chat_record2);
			} else if (chatMessageList.get(0).mMsgType == 1) {
				// For mMsgType 1, the two names are joined with the "and" string: the sender's
				// nickname when isMyTalk is true, else the current user name, then the session's
				// nickname.
				if(chatMessageList.get(0).isMyTalk()){
					mMsgTitle = UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mFromId) + getContext().getResources().getString(R.string.and)
							+ UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mSessionid)
							+ getContext().getResources().getString(R.string.chat_record2);
				}else {
					mMsgTitle = GlobalVarData.getInstance().getCurrentUserName() + getContext().getResources().getString(R.string.and)
							+ UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mSessionid)
							+ getContext().getResources().getString(R.string.chat_record2);
				}

			} else {
				mMsgTitle = getContext().getResources().getString(R.string.chat_record1);
			}
		}
		return mMsgTitle;
	}

	public void initComponentValue() {
		displaySenderFaceImage();
		// Shows the target contact's name; the face and name depend on chatContactBean and not on
		// the messages.
		tvNmae.setText(chatContactBean.getContactName());
		switch (mMsgType) {
			case 15://逐条转发
				// Several messages show a count, e.g. 3 messages give step_forward1 + "3" +
				// msg_forward; only a single message gets a content preview.
				if(chatMessageList.size() > 1){
					tvMsg.setText(getContext().getResources().getString(R.string.step_forward1) + chatMessageList.size() + getContext().getResources().getString(R.string.msg_forward));
				}else if(chatMessageList.size() == 1){
					if (chatMessageList.get(0).mMsgType == 1) {
						ChatContentTextUtil.setChatContentSpan(chatMessageList.get(0).mContent,chatMessageList.get(0), tvMsg);
					} else if (chatMessageList.get(0).mMsgType == 2) {
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_pic));
					} else if (chatMessageList.get(0).mMsgType == 3) {
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_voice));
					} else if (chatMessageList.get(0).mMsgType == 0) {
						// For mMsgType 0, one picture label is added per entry in getMsgItems,
						// then the text, e.g. 2 items give two picture labels followed by
						// mContent.
						StringBuffer stringBuffer = new StringBuffer();
						for(int i=0;i<chatMessageList.get(0).getMsgItems().size();i++){
							stringBuffer.append(getContext().getResources().getString(R.string.msg_type_pic));
						}
						stringBuffer.append(chatMessageList.get(0).mContent);
						ChatContentTextUtil.setChatContentSpan(stringBuffer.toString(),chatMessageList.get(0), tvMsg);
					} else if (chatMessageList.get(0).mMsgType == 4) {
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_location) + chatMessageList.get(0).getLocationMsgBody().address);
					} else if (chatMessageList.get(0).mMsgType == 14) {
						ChatContentTextUtil.setChatContentSpan(chatMessageList.get(0).mContent, chatMessageList.get(0),tvMsg);
					}else if (chatMessageList.get(0).mMsgType == 5) {
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_voip));
					} else if (chatMessageList.get(0).mMsgType == 7) {
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_off_file) + chatMessageList.get(0).getOfflineFile().filename);
					} else if (chatMessageList.get(0).mMsgType == 9) {
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_video));
					} else if (chatMessageList.get(0).mMsgType == 10) {
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_video_call));
					} else if (chatMessageList.get(0).mMsgType == 13) {
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_share) + chatMessageList.get(0).getLinkMessageBody().getTitle());
					} else if (chatMessageList.get(0).mMsgType == 17) {
						tvMsg.setText(getContext().getResources().getString(R.string.chat_record));
					} else {//照片类型
						tvMsg.setText(getContext().getResources().getString(R.string.msg_type_pic));
					}
				}
				break;
			case 16://合并转发
				tvMsg.setText(getContext().getResources().getString(R.string.combine_forward)  + getContext().getResources().getString(R.string.chat_record3));
				break;
			case 17://聊天记录
				// The label names both sides of the conversation, but when the two nicknames are
				// equal the name appears only once.
				if(chatMessageList.get(0).isMyTalk()){
					if(!UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mFromId).equals(UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mSessionid))) {
						tvMsg.setText(getContext().getResources().getString(R.string.combine_forward) + UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mFromId)
										+ getContext().getResources().getString(R.string.and)
										+ UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mSessionid)
										+ getContext().getResources().getString(R.string.chat_record2));
					}else{
						tvMsg.setText(getContext().getResources().getString(R.string.combine_forward) + UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mFromId) + getContext().getResources().getString(R.string.chat_record2));
					}
				}else{
					if(!GlobalVarData.getInstance().getCurrentUserName().equals(UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mSessionid))) {
						tvMsg.setText(getContext().getResources().getString(R.string.combine_forward) + GlobalVarData.getInstance().getCurrentUserName() + getContext().getResources().getString(R.string.and)
								+ UserCacheManager.getInstance().getNickName(chatMessageList.get(0).mSessionid) + getContext().getResources().getString(R.string.chat_record2));
					}else{
						tvMsg.setText(getContext().getResources().getString(R.string.combine_forward)+ GlobalVarData.getInstance().getCurrentUserName() + getContext().getResources().getString(R.string.chat_record2));
					}
				}

				break;
		}
		// Record mode overrides whatever the switch set.
		if(record != null && record.length() > 0){
			tvMsg.setText(getContext().getResources().getString(R.string.chat_record));
		}

	}

	/**
	 * 合并及聊天记录
	 */
	public SimbaChatMessage obtainMessage(List<SimbaChatMessage> chatMessages, int msgType) {
		// Builds one type-17 message whose body is the JSON of a ForwardMsgs that holds every
		// given message.
		SimbaChatMessage msg = new SimbaChatMessage();

		msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();

		// Returns null when no target is set; the click handler checks for null before sending.
		if (chatContactBean == null) {
			msg = null;
			return msg;
		}
		// mContactType always ends up equal to the target's type; only type 1 also sets mSimbaid
		// to the session id.
		switch (chatContactBean.type) {
			case 1:
				msg.mContactType = 1;
				msg.mSimbaid = chatContactBean.getSessionId();
				break;
			case 2:
				msg.mContactType = 2;
				break;
			default:
				msg.mContactType = chatContactBean.type;
				break;
		}
		msg.mMsgType = msgType;
		msg.mFromId = GlobalVarData.getInstance().getCurrentUserId();
		// Each built message gets a fresh id and is marked as sent by the current user into the
		// target session.
		msg.msgid = GeneratorMsgIdUtil.generator();
		msg.mSessionid = chatContactBean.getSessionId();
		msg.mShow = 1;
		msg.mMsgSendStatus = 2;

		ForwardMsgs forwardMsgs = new ForwardMsgs();
		List<ForwardMsgs.Content> contents = new ArrayList<ForwardMsgs.Content>();
		ForwardMsgs.Content c;
		// Each source message becomes one Content entry, in list order.
		for(SimbaChatMessage simba : chatMessages) {
			c =  new ForwardMsgs.Content();
			c.setMsg_id(simba.msgid);
			// The sender time (milliseconds) goes out in the SDK's microseconds. For example,
			// 1500000000000 becomes 1500000000000000.
			c.setMsg_time(simba.getSenderTime() * 1000L);
			// For these types the source message's bodyContent is overwritten in place with a JSON
			// object whose content array holds a display label, so the caller's list elements are
			// changed too.
			if(simba.mMsgType == 3){
				simba.bodyContent = "{\"content\":[\"" + getContext().getResources().getString(R.string.msg_type_voice) + "\"]}";
			}else if(simba.mMsgType == 17){
				simba.bodyContent = "{\"content\":[\"" + getContext().getResources().getString(R.string.chat_record) + "\"]}";
			} else if(simba.mMsgType == 10){
					simba.bodyContent = "{\"content\":[\"" + getContext().getResources().getString(R.string.msg_type_video_call) + "\"]}";
			} else if(simba.mMsgType == 5){
				simba.bodyContent = "{\"content\":[\"" + getContext().getResources().getString(R.string.msg_type_voice_call) + "\"]}";
			} else if(simba.mMsgType == 7){
				simba.bodyContent = "{\"content\":[\"" + getContext().getResources().getString(R.string.msg_type_off_file) + "\"]}";
			}else if(simba.mMsgType == 1){
				// Text bodies have their at-mention markers replaced by display names before they
				// are packed.
				simba.bodyContent = getAtContent(simba.bodyContent);
			}
			c.setMsg_type(getSDKMessageType(simba.mMsgType,recordContactBean.type));
			c.setSender_id(simba.mFromId);
			String msgContent  = simba.bodyContent;
			// An empty body is rebuilt by MessageManager; if that gives null, mContent is parsed
			// instead, and the chosen string must parse as a JSON object or Gson throws.
			if(TextUtil.isEmpty(simba.bodyContent))
				msgContent = MessageManager.buildMessageContent(simba);
			if (msgContent != null) {
				JsonObject bodyContent = new JsonParser().parse(msgContent).getAsJsonObject();
				c.setContent(bodyContent);
			} else {
				JsonObject bodyContent = new JsonParser().parse (simba.mContent).getAsJsonObject();
				c.setContent(bodyContent);
			}
			contents.add(c);
		}
		forwardMsgs.setContents(contents);
		// The envelope records the source session and its type, with the current user as sender.
		forwardMsgs.setSession_id(recordContactBean.getSessionId());
		forwardMsgs.setSender_id(GlobalVarData.getInstance().getCurrentUserId());
		forwardMsgs.setSession_type(recordContactBean.type);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		msg.bodyContent = gson.toJson(forwardMsgs);
		return msg;
	}

	/**
	 * 逐条
	 */
	public SimbaChatMessage obtainMessage(SimbaChatMessage message) {
		// Works on the given object itself, not a copy: the caller's message becomes the outgoing
		// one.
		SimbaChatMessage msg = message;
		msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
		msg.mContent = msg.mContent;
		msg.bodyContent = msg.getBodyContent();

		// Time and body are already changed on the object before this null check returns.
		if (chatContactBean == null) {
			msg = null;
			return msg;
		}
		switch (chatContactBean.type) {
			case 1:
				msg.mContactType = 1;
				msg.mSimbaid = chatContactBean.getSessionId();
				break;
			case 2:
				msg.mContactType = 2;
				break;
			default:
				msg.mContactType = chatContactBean.type;
				break;
		}
		// Types 3, 10 and 5 are sent as plain text (type 1) carrying a label, in both bodyContent
		// and mContent.
		msg.mMsgType = msg.getmMsgType();
		if(msg.mMsgType == 3){
			msg.mMsgType = 1;
			msg.bodyContent = "{\"content\":[\"" + getContext().getResources().getString(R.string.msg_type_voice) + "\"]}";
			msg.mContent = getContext().getResources().getString(R.string.msg_type_voice);
		}else if(msg.mMsgType == 10){
			msg.mMsgType = 1;
			msg.bodyContent = "{\"content\":[\"" + getContext().getResources().getString(R.string.msg_type_video_call) + "\"]}";
			msg.mContent = getContext().getResources().getString(R.string.msg_type_video_call);
		}else if(msg.mMsgType == 5){
			msg.mMsgType = 1;
			msg.bodyContent = "{\"content\":[\"" + getContext().getResources().getString(R.string.msg_type_voice_call) + "\"]}";
			msg.mContent = getContext().getResources().getString(R.string.msg_type_voice_call);
		}else if(msg.mMsgType == 1){
			// Text bodies have at-mentions turned into display names.
			msg.bodyContent = getAtContent(msg.bodyContent);
		}
		msg.mFromId = GlobalVarData.getInstance().getCurrentUserId();
		// A fresh id, the current user as sender and the target session make the reused object a
		// new outgoing message.
		msg.msgid = GeneratorMsgIdUtil.generator();
		msg.mSessionid = chatContactBean.getSessionId();
		msg.mShow = 1;
		msg.mMsgSendStatus = 2;
		// Clears the selection flags the message may still carry from the chat list's multi-select
		// mode.
		msg.setChoice(false);
		msg.setOpenMultiple(false);

		return msg;
	}
	/**
	 * Builds the optional note as a plain text (type 1) message to the target; returns null for
	 * null content or a missing target.
	 */
	private SimbaChatMessage obtainContentMessage(String content) {
		SimbaChatMessage msg = null;
		if(content == null){
			msg = null;
			return msg;
		}else{
			msg = new SimbaChatMessage();
			msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
		}
		if (chatContactBean == null) {
			msg = null;
			return msg;
		}
		switch (chatContactBean.type) {
			case 1:
				msg.mContactType = 1;
				msg.mSimbaid = chatContactBean.getSessionId();
				break;
			case 2:
				msg.mContactType = 2;
				break;
			default:
				msg.mContactType = chatContactBean.type;
				break;
		}
		msg.mMsgType = 1;
		msg.mContent = content;
		msg.mFromId = GlobalVarData.getInstance().getCurrentUserId();
		msg.msgid = GeneratorMsgIdUtil.generator();
		msg.mSessionid = chatContactBean.getSessionId();
		msg.mShow = 1;
		msg.mMsgSendStatus = 2;
		return msg;
	}
	/**
	 * Because obtainMessage changes each element in place and returns it, inserting simba stores
	 * the same converted message that was sent.
	 */
	public void sendMessageByStep(List<SimbaChatMessage> chatMessages){
		for(SimbaChatMessage simba : chatMessages){
			SimbaChatMessage chatMessage = obtainMessage(simba);
			MessageManager.sendChatMessage(chatMessage);
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(simba));
		}
	}

	//获取发送给后台的消息类型
	private int getSDKMessageType(int sdkMsgType, int contactType) {
		// Maps a local message type to the type written into Content; unlisted types stay 1. For
		// example 4 gives 6, 9 gives 5, 14 gives 16, and 13 stays 13.
		int sdkType = 1;
		switch (sdkMsgType) {
			case 1:
				sdkType = 1;
				break;
			case 2:
				sdkType = 1;
				break;
			case 3:
				sdkType = 1;
				break;
			case 4:
				sdkType = 6;
				break;
			case 5:
			case 10:
				sdkType = 1;
				break;
			case 7:
				sdkType = 1;
				break;
			case 9:
				sdkType = 5;
				break;
			case 13:
				sdkType = 13;
				break;
			case 14:
				sdkType = 16;
				break;
			case 17:
				sdkType = 1;
				break;
		}
		return sdkType;
	}

	public String getMsgContent(SimbaChatMessage message) {
		// Types 3, 5, 10 and 17 get a new JSON object whose content field is a string holding
		// bracketed label text; the other types return bodyContent unchanged.
		String content = null;
		try {
			JSONObject obj = new JSONObject();
			if (message.mMsgType == 1) {
				content = message.bodyContent;
			} else if (message.mMsgType == 2) {
				content = message.bodyContent;
			} else if (message.mMsgType == 3) {
				obj.put("content", "[\"" + getContext().getResources().getString(R.string.msg_type_voice) + "\"]");
				content = obj.toString();
			} else if (message.mMsgType == 0) {
				content = message.bodyContent;
			} else if (message.mMsgType == 4) {
				content = message.bodyContent;
			} else if (message.mMsgType == 14) {
				content = message.bodyContent;
			} else if (message.mMsgType == 5) {
				obj.put("content", "[\"" + getContext().getResources().getString(R.string.msg_type_voice_call) + "\"]");
				content = obj.toString();
			} else if (message.mMsgType == 7) {
				content = message.bodyContent;
			} else if (message.mMsgType == 9) {
				content = message.bodyContent;
			} else if (message.mMsgType == 10) {
				obj.put("content", "[\"" + getContext().getResources().getString(R.string.msg_type_video_call)+ "\"]");
				content = obj.toString();
			} else if (message.mMsgType == 13) {
				content = message.bodyContent;
			} else if (message.mMsgType == 17) {
				obj.put("content", "[\"" + getContext().getResources().getString(R.string.chat_record) + "\"]");
				content = obj.toString();
			} else {
				content = message.bodyContent;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			content = message.bodyContent;
		}
		return content;
	}

	public String getAtContent(String bodyContent){
		// Matches a marker such as ["at","12345678"]: the bracket, an at tag, then exactly eight
		// digits.
		String stringPattern = "\\[\"at\",\"+\\d{8}+\"\\]";
		String textNew = bodyContent;
		Pattern p = Pattern.compile(stringPattern);
		try {
			int where = 0;
			Matcher matches = p.matcher(textNew);
			while (matches.find()) {
				where++;
				String foundString = textNew.substring(matches.start(),matches.end());
				// Skips the 7-character prefix ["at"," and the closing "], e.g. ["at","12345678"]
				// gives 12345678.
				String foundUserid = textNew.substring(matches.start() + 7, matches.end() - 2);
				if (foundUserid != null) {
					String name = UserCacheManager.getInstance().getNickName(Long.parseLong(foundUserid));
					// Every copy of that marker is replaced by a quoted "@nickname"; the matcher
					// is then rebuilt over the new text, and the loop ends when no marker is left.
					textNew = textNew.replace(foundString,"\"@" + name + "\"");
				}
				matches = p.matcher(textNew);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// All-member markers are handled after the numbered ones.
		return getAtAllContent(textNew);
	}

	public String getAtAllContent(String bodyContent) {
		// Matches the all-member marker ["at","-1"] and turns each one into the fixed quoted @全体成员
		// label.
		String stringPattern = "\\[\"at\",\"+-1+\"\\]";
		String textNew = bodyContent;
		Pattern p = Pattern.compile(stringPattern);
		try {
			int where = 0;
			Matcher matches = p.matcher(textNew);
			while (matches.find()) {
				where++;
				String foundString = textNew.substring(matches.start(),matches.end());
				textNew = textNew.replace(foundString,"\"@全体成员\"");
				// The matcher is rebuilt because replace returns new text that the old matcher
				// does not see.
				matches = p.matcher(textNew);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return textNew;
	}

	/**
	 * Called after the dialog is dismissed, with the source conversation first and the target
	 * contact second.
	 */
	public interface OnReturnClickListener {
		public void onSureClick(ChatContactBean chatContactBean, ChatContactBean chatContactBean1);
	}
}
