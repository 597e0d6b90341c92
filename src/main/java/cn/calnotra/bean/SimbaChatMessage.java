/*
 * Represents one chat message in two forms: the wire body in bodyContent as JSON, and typed views
 * of it (content items, voice length, location, offline file, video, link) that initMessageBody
 * fills according to mMsgType. After unparcelling the constructor calls initMessageBody, and after
 * Java deserialization readObject does the same. getBodyContent asks MessageManager to build the
 * body when it is empty. getContact and getContent derive the conversation entry and preview text.
 * Equality rests on the message id alone.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.im.parser.ContentMsgPackageHelper;
import cn.calnotra.im.protocol.AudioRecordMessageBody;
import cn.calnotra.im.protocol.LinkMessageBody;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import pro.simba.domain.manager.message.MessageManager;

/**
 * 一条聊天消息。mMsgType：1 文本，2 图片，3 语音，4 位置，7 离线文件，8 提示，9 视频，13 链接，14 会商邀请，17 聊天记录；
 * mContactType：1 单聊，2 群聊（见 ContactType）。mTime 为毫秒。bodyContent 是收发用的消息体（JSON），
 * initMessageBody 按类型把它解析到各个 body 上。
 */
public class SimbaChatMessage extends MessageBean implements Parcelable {

	/** 消息id */
	public String msgid;
	/** 会话id：单聊为对方用户号，群聊为群号 */
	public long mSessionid;
	/** 会话类型 */
	public int mContactType;
	/** 发送者 */
	public long mFromId;
	/** 单聊对方的号码 */
	public long mSimbaid;
	/** 发送者名字（群聊） */
	public String mSenderName;
	/** 消息类型 */
	public int mMsgType;
	/** 显示的内容 */
	public String mContent;
	/** 消息体 */
	public String bodyContent;
	/** 摘要 */
	public String digest;
	/** 时间（毫秒） */
	public long mTime;
	/** 列表里上一条消息的时间（毫秒），用来决定是否显示时间 */
	public long mPretime;
	/**
	 * Not written to the parcel. getDate works from mTime and never reads this field.
	 */
	public Date mDate;
	/** 0 未显示，1 已显示，2 语音未播放 */
	public int mShow;
	/** 发送状态：0 成功，1 失败，2 发送中 */
	public int mMsgSendStatus;

	/* 以下内容由 bodyContent 解析得到，序列化时不写入，读出后重新解析 */
	private transient List<MsgItem> msgItems;
	/**
	 * -1 marks an unknown voice length. The field is parcelled, and being non-transient it is also
	 * kept by Java serialization.
	 */
	private int duration = -1;
	private transient LocationMsgBodyBean locationMsgBody;
	/**
	 * Non-transient, so it takes part in Java serialization. The parcel skips it, and type 7
	 * messages reparse it from bodyContent.
	 */
	private OfflineFileMsgBodyBean offlineFileBody;
	private transient VideoMsgBodyBean videoMsgBody;
	private transient LinkMessageBody linkMessageBody;
	/**
	 * Parcelled as one byte. isChoice and isOpenMultiple are not parcelled, so they reset to false
	 * after reading.
	 */
	private boolean isRoaming;
	private boolean isChoice;
	private boolean isOpenMultiple;

	public SimbaChatMessage() {
	}

	/** 生成新的消息id */
	public void generatorid() {
		// Overwrites any existing id, which also changes this object's equals and hashCode.
		msgid = GeneratorMsgIdUtil.generator();
	}

	public int getmMsgType() {
		return mMsgType;
	}

	public String getBodyContent() {
		if (TextUtil.isEmpty(bodyContent)) {
			// The build runs only when the body is empty, and the method returns whatever
			// bodyContent holds after that call.
			MessageManager.buildMessageContent(this);
		}
		return bodyContent;
	}

	/**
	 * 按消息类型解析 bodyContent；解析失败时对应的 body 为空。
	 */
	public void initMessageBody() {
		// Without a body nothing is parsed, and every typed view keeps its current value.
		if (TextUtil.isEmpty(bodyContent)) {
			return;
		}
		try {
			switch (mMsgType) {
				case 1:
				case 2:
					// Text and image messages share one item format.
					msgItems = ContentMsgPackageHelper.parseContentMsgBody(bodyContent);
					break;
				case 3: {
					JSONObject json = new JSONObject(bodyContent);
					// A missing time key keeps the current duration, e.g. -1 stays -1.
					duration = json.optInt(AudioRecordMessageBody.TIME, duration);
					// mContent takes the voice URL only when it is empty, so text set earlier is
					// kept.
					if (TextUtil.isEmpty(mContent)) {
						mContent = json.optString(AudioRecordMessageBody.URL);
					}
					break;
				}
				case 4:
					locationMsgBody = new Gson().fromJson(bodyContent, LocationMsgBodyBean.class);
					break;
				case 7:
					offlineFileBody = new Gson().fromJson(bodyContent, OfflineFileMsgBodyBean.class);
					break;
				case 9:
					videoMsgBody = new Gson().fromJson(bodyContent, VideoMsgBodyBean.class);
					break;
				case 13: {
					JSONObject json = new JSONObject(bodyContent);
					LinkMessageBody link = new LinkMessageBody();
					link.setLinktype(json.optInt(LinkMessageBody.LINKTYPE));
					// optString with a null fallback leaves missing keys as null instead of an
					// empty string.
					link.setTitle(json.optString(LinkMessageBody.TITLE, null));
					link.setText(json.optString(LinkMessageBody.TEXT, null));
					link.setPicUrl(json.optString(LinkMessageBody.PICURL, null));
					link.setMessageUrl(json.optString(LinkMessageBody.MESSAGEURL, null));
					link.setFrom(json.optString(LinkMessageBody.FROM, null));
					linkMessageBody = link;
					break;
				}
				// Other types have no typed view; bodyContent alone carries them.
				default:
					break;
			}
		} catch (Exception e) {
			// Errors are only logged, and any views set before the failure stay as they are.
			e.printStackTrace();
		}
	}

	/**
	 * 文本、图片消息的内容项；还没有时从 mContent（文本）或 bodyContent 得到。
	 */
	public List<MsgItem> getMsgItems() {
		// Cached after the first call, so later changes to bodyContent or mContent are not seen
		// here.
		if (msgItems == null) {
			if (!TextUtil.isEmpty(bodyContent)) {
				msgItems = ContentMsgPackageHelper.parseContentMsgBody(bodyContent);
			} else if (mMsgType == 1 && mContent != null) {
				// A text message with no body is packaged from its display text, according to its
				// contact type.
				msgItems = ContentMsgPackageHelper.packageMessage(mContent, mContactType);
			} else {
				// Any other case gets an empty list, so the result is never null.
				msgItems = new ArrayList<MsgItem>();
			}
		}
		return msgItems;
	}

	public void addItem(MsgItem item) {
		// Starting a list here means a later getMsgItems won't parse bodyContent, because the list
		// already exists.
		if (msgItems == null) {
			msgItems = new ArrayList<MsgItem>();
		}
		msgItems.add(item);
	}

	/** 语音时长（秒），-1 为未知 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public LocationMsgBodyBean getLocationMsgBody() {
		return locationMsgBody;
	}

	public void setLocationMsgBody(LocationMsgBodyBean locationMsgBody) {
		this.locationMsgBody = locationMsgBody;
	}

	public OfflineFileMsgBodyBean getOfflineFile() {
		return offlineFileBody;
	}

	public void setOfflineFileBody(OfflineFileMsgBodyBean offlineFileBody) {
		this.offlineFileBody = offlineFileBody;
	}

	public VideoMsgBodyBean getVideoBody() {
		return videoMsgBody;
	}

	public void setVideoMsgBody(VideoMsgBodyBean videoMsgBody) {
		this.videoMsgBody = videoMsgBody;
	}

	/** 链接消息的内容，不为 null */
	public LinkMessageBody getLinkMessageBody() {
		if (linkMessageBody == null) {
			// The empty body is stored, so later calls and edits work on the same object.
			linkMessageBody = new LinkMessageBody();
		}
		return linkMessageBody;
	}

	public void setLinkMessageBody(LinkMessageBody linkMessageBody) {
		this.linkMessageBody = linkMessageBody;
	}

	/** 是否为当前用户发出的 */
	public boolean isMyTalk() {
		// Compares the sender with the current user's id held by GlobalVarData.
		return mFromId == GlobalVarData.getInstance().getCurrentUserId();
	}

	/** 是否为漫游（服务端历史）消息 */
	public boolean isRoaming() {
		return isRoaming;
	}

	public void setRoaming(boolean roaming) {
		isRoaming = roaming;
	}

	/** 多选时是否选中 */
	public boolean isChoice() {
		return isChoice;
	}

	public void setChoice(boolean choice) {
		isChoice = choice;
	}

	/** 是否处于多选状态 */
	public boolean isOpenMultiple() {
		return isOpenMultiple;
	}

	public void setOpenMultiple(boolean openMultiple) {
		isOpenMultiple = openMultiple;
	}

	public Date getDate() {
		// Built from mTime on each call, independent of mDate.
		return TimeUtils.getDate(mTime);
	}

	/** 会话名：单聊为对方的名字，群聊为群名 */
	public String getContactName() {
		return getContact(false).getContactName();
	}

	public ChatContactBean getContact() {
		return getContact(false);
	}

	/**
	 * 本消息所在的会话；isNew 为 true 时带上预览内容、时间（毫秒）、消息id 和发送状态，用来更新会话列表。
	 */
	@Override
	public ChatContactBean getContact(boolean isNew) {
		// Creates a new bean on each call. Only the session id and type are set unless isNew.
		ChatContactBean contact = new ChatContactBean(mSessionid, mContactType);
		if (isNew) {
			contact.content = getContent();
			contact.time = mTime;
			contact.msgid = msgid;
			contact.msgSendStatus = mMsgSendStatus;
		}
		return contact;
	}

	/** 会话列表和通知里显示的内容 */
	@Override
	public String getContent() {
		return MessageManager.getLastMsgContent(this);
	}

	/** 时间（毫秒） */
	@Override
	public long getSenderTime() {
		return mTime;
	}

	@Override
	public String toString() {
		return "SimbaChatMessage{msgid=" + msgid + ", session=" + mSessionid + ", type=" + mMsgType + "}";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SimbaChatMessage)) {
			return false;
		}
		SimbaChatMessage other = (SimbaChatMessage) o;
		// Equality is by message id only, so a message without an id equals nothing but itself.
		return msgid != null && msgid.equals(other.msgid);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: every message without an id hashes to 0.
		return msgid == null ? 0 : msgid.hashCode();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Non-transient fields are restored first, because initMessageBody needs bodyContent and
		// mMsgType to rebuild the transient views.
		in.defaultReadObject();
		initMessageBody();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 写入消息的基本字段和 bodyContent，读出后重新解析消息体。
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor field for field. mPretime, mDate, the
		// offline file body and the selection flags are not written.
		dest.writeString(msgid);
		dest.writeLong(mSessionid);
		dest.writeInt(mContactType);
		dest.writeLong(mFromId);
		dest.writeLong(mSimbaid);
		dest.writeString(mSenderName);
		dest.writeInt(mMsgType);
		dest.writeString(mContent);
		dest.writeString(bodyContent);
		dest.writeString(digest);
		dest.writeLong(mTime);
		dest.writeInt(mShow);
		dest.writeInt(mMsgSendStatus);
		dest.writeInt(duration);
		// isSyncMsg comes from MessageBean. Each boolean is written as one byte, 1 or 0.
		dest.writeByte((byte) (isSyncMsg ? 1 : 0));
		dest.writeByte((byte) (isRoaming ? 1 : 0));
	}

	protected SimbaChatMessage(Parcel in) {
		msgid = in.readString();
		mSessionid = in.readLong();
		mContactType = in.readInt();
		mFromId = in.readLong();
		mSimbaid = in.readLong();
		mSenderName = in.readString();
		mMsgType = in.readInt();
		mContent = in.readString();
		bodyContent = in.readString();
		digest = in.readString();
		mTime = in.readLong();
		mShow = in.readInt();
		mMsgSendStatus = in.readInt();
		duration = in.readInt();
		isSyncMsg = in.readByte() != 0;
		isRoaming = in.readByte() != 0;
		// Runs last, after bodyContent and mMsgType have been read, so the typed views can be
		// rebuilt.
		initMessageBody();
	}

	public static final Creator<SimbaChatMessage> CREATOR = new Creator<SimbaChatMessage>() {
		@Override
		public SimbaChatMessage createFromParcel(Parcel source) {
			return new SimbaChatMessage(source);
		}

		@Override
		public SimbaChatMessage[] newArray(int size) {
			return new SimbaChatMessage[size];
		}
	};
}
