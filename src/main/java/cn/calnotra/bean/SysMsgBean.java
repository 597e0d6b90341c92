/*
 * Holds one system notification (friend, group or organization event) and turns its raw msgContent
 * and eventCode into a typed detail object, a title and a sender name for display. A typed
 * constructor sets type and the ready-made detail object; when none is present, initNode parses
 * msgContent with the matching parser on first use and caches the result in fsm, gsm or esm.
 * getTitle, getSenderName, getContent and getSenderId each call initNode first, so title and
 * sendName are filled in before they are read. The bean travels as a Parcelable, and gid and
 * lastTimeStr are left out of the parcel, so they are rebuilt lazily after it is read back.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import pro.simba.db.person.bean.GroupTable;
import pro.simba.domain.notify.parser.enter.EnterMsgParser;
import pro.simba.domain.notify.parser.enter.entity.ApplyEnterAccept;
import pro.simba.domain.notify.parser.enter.entity.ApplyEnterRefuse;
import pro.simba.domain.notify.parser.enter.entity.DismissEnter;
import pro.simba.domain.notify.parser.enter.entity.DissolveEnter;
import pro.simba.domain.notify.parser.enter.entity.EnterMsg;
import pro.simba.domain.notify.parser.enter.entity.InviteEnter;
import pro.simba.domain.notify.parser.enter.entity.InviteEnterAccept;
import pro.simba.domain.notify.parser.enter.entity.InviteEnterRefuse;
import pro.simba.domain.notify.parser.enter.entity.LeaveEnter;
import pro.simba.domain.notify.parser.friend.FriendMsgParser;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriend;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriendAccept;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriendRefuse;
import pro.simba.domain.notify.parser.friend.entity.FriendMsg;
import pro.simba.domain.notify.parser.group.GroupMsgParser;
import pro.simba.domain.notify.parser.group.entity.ApplyGroup;
import pro.simba.domain.notify.parser.group.entity.ApplyGroupAccept;
import pro.simba.domain.notify.parser.group.entity.ApplyGroupRefuse;
import pro.simba.domain.notify.parser.group.entity.DissolveGroup;
import pro.simba.domain.notify.parser.group.entity.GroupMsg;
import pro.simba.domain.notify.parser.group.entity.InviteGroup;
import pro.simba.domain.notify.parser.group.entity.InviteGroupAccept;
import pro.simba.domain.notify.parser.group.entity.InviteGroupRefuse;
import pro.simba.domain.notify.parser.group.entity.RemoveGroup;

public class SysMsgBean extends MessageBean implements Parcelable {
	/**
	 * Codes stored in type. The typed constructors only assign 1, 2 or 4, and initNode and
	 * getSenderId act only on those; other codes fall through both switches untouched.
	 */
	public static final int FRIEND_SYSMSG_TYPE = 1;
	public static final int GROUP_SYSMSG_TYPE = 2;
	public static final int GUIDETYPE = 3;
	public static final int ENTER_SYSMSG_TYPE = 4;
	public static final int INTERVAL_ENTER_SYSMSG_TYPE = 5;
	public static final int LEAVE_ENTER_SYSMSG_TYPE = 6;
	public static final int DISBAND_ENTER_SYSMSG_TYPE = 7;
	/**
	 * Cached group id, where 0 means not resolved yet, so getGid parses msgContent again on every
	 * call until the parser yields a nonzero value.
	 */
	private long gid = 0;

	public final static int RESULT_NONE = 0; // 未处理
	public final static int RESULT_ACCEPT = 1;// 同意
	public final static int RESULT_REFUSE = 2;// 拒绝
	public final static int RESULT_IGNORE = 3;// 忽略
	public final static int RESULT_OTHER_ACCEPT = 4; // 已由其他人同意
	public final static int RESULT_OTHER_REFUSE = 5;// 已由其他人拒绝
	public final static int RESULT_OTHER_FAULT = 6;

	public int type; // 1为好友消息，2为群消息，4为组织消息

	public String msgid;
	public long time;
	public int result; // 处理结果，见 RESULT_*

	private String biztype; // 业务类型
	public String msgContent; // 消息内容
	public String title;
	public String sendName; // 发送方名称
	public String content;

	public String eventCode;

	/**
	 * Parsed detail objects, one per kind. A typed constructor fills only the one matching type;
	 * initNode reuses whichever is set or else parses and stores it, so setting one by hand skips
	 * parsing.
	 */
	FriendMsg fsm;
	EnterMsg esm;
	GroupMsg gsm;

	public void setResult(int result) {
		this.result = result;
	}

	public String getBiztype() {
		return biztype;
	}

	public void setBiztype(String biztype) {
		this.biztype = biztype;
	}

	public SysMsgBean() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
	 * mirrored on the other, or every later field is read from the wrong slot. gid and lastTimeStr
	 * are not in the parcel, so they start at 0 and null here.
	 */
	protected SysMsgBean(Parcel in) {
		this.type = in.readInt();
		this.msgid = in.readString();
		this.time = in.readLong();
		this.result = in.readInt();
		this.biztype = in.readString();
		this.msgContent = in.readString();
		this.title = in.readString();
		this.sendName = in.readString();
		this.content = in.readString();
		this.eventCode = in.readString();
		this.fsm = in.readParcelable(FriendMsg.class.getClassLoader());
		this.esm = in.readParcelable(EnterMsg.class.getClassLoader());
		this.gsm = in.readParcelable(GroupMsg.class.getClassLoader());
	}

	/**
	 * A null esm leaves every field at its default, so type stays 0 and initNode sets nothing; the
	 * friend and group constructors below behave the same way. content receives lastMsgInfo, while
	 * msgContent receives the raw text that the parsers read.
	 */
	public SysMsgBean(EnterMsg esm, String content, String lastMsgInfo, String eventCode, long time) {
		if (esm != null) {
			this.type = ENTER_SYSMSG_TYPE;
			this.msgContent = content;
			this.content = lastMsgInfo;
			this.esm = esm;
			this.eventCode = eventCode;
			this.time = time;
		}
	}

	public SysMsgBean(FriendMsg fsm, String msgContent, String lastMsgInfo, String eventCode, long time) {
		if (fsm != null) {
			this.type = FRIEND_SYSMSG_TYPE;
			this.msgContent = msgContent;
			this.content = lastMsgInfo;
			this.fsm = fsm;
			this.eventCode = eventCode;
			this.time = time;
		}
	}

	public SysMsgBean(GroupMsg gsm, String msgContent, String lastMsgInfo, String eventCode, long time) {
		if (gsm != null) {
			this.type = GROUP_SYSMSG_TYPE;
			this.msgContent = msgContent;
			this.content = lastMsgInfo;
			this.gsm = gsm;
			this.eventCode = eventCode;
			this.time = time;
		}
	}

	/**
	 * Example: if msgContent yields group 10023, the first call parses and caches 10023 and later
	 * calls return it without parsing; any nonzero value passed to setGid bypasses parsing
	 * entirely.
	 */
	public long getGid() {
		if(gid == 0){
			gid = GroupMsgParser.parseGroupId(getMsgContent());
		}
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public FriendMsg getFsm() {
		return fsm;
	}

	public void setFsm(FriendMsg fsm) {
		this.fsm = fsm;
	}

	public EnterMsg getEsm() {
		return esm;
	}

	public void setEsm(EnterMsg esm) {
		this.esm = esm;
	}

	public GroupMsg getGsm() {
		return gsm;
	}

	public void setGsm(GroupMsg gsm) {
		this.gsm = gsm;
	}

	public ChatContactBean getContact() {
		return getContact(true);
	}

	/**
	 * Each call builds a fresh contact carrying type, this message's time and its content.
	 */
	@Override
	public ChatContactBean getContact(boolean isNew) {
		ChatContactBean tmpContact = new ChatContactBean();
		tmpContact.type = 5;
		tmpContact.time = this.time;
		tmpContact.content = this.content;
		return tmpContact;
	}

	/**
	 * Runs initNode first so title matches type; for a type other than 1, 2 or 4 this returns
	 * whatever title already held, which is null unless it came from a parcel.
	 */
	public CharSequence getTitle() {
		initNode();
		return title;
	}

	public String getSenderName() {
		initNode();

		return sendName;
	}

	// 解析消息详情，设置标题和发送方名称
	public void initNode() {
		// Each branch sets its fixed title, takes the cached detail object or parses msgContent
		// with eventCode, then maps eventCode to an index whose case reads the name from the
		// concrete subclass. The cast assumes the detail object's class matches eventCode, and a
		// mismatch throws ClassCastException. A String switch throws NullPointerException on null,
		// so eventCode must be non-null whenever a detail object exists. Codes not listed leave
		// sendName as it was.
		switch (type) {
		case FRIEND_SYSMSG_TYPE:
			String friendTitle = "好友验证消息";
			this.title = friendTitle;
			FriendMsg mFriendMsg = null;
			if (fsm != null) {
				mFriendMsg = fsm;
			} else {
				mFriendMsg = FriendMsgParser.getFriendMsgDetail(msgContent,
						eventCode);
				// The parse result is stored even when it is null, and a null here makes the next
				// call parse again.
				this.fsm = mFriendMsg;
			}
			if (mFriendMsg != null) {
				int sendNameType = -1;
				switch (eventCode) {
				case "apply-friend":
					sendNameType = 0;
					break;
				case "apply-friend-accept":
					sendNameType = 1;
					break;
				case "apply-friend-refuse":
					sendNameType = 2;
					break;
				}

				// Example: eventCode "apply-friend-accept" gives index 1, so sendName becomes the
				// nickname held by ApplyFriendAccept.
				switch (sendNameType) {
				case 0:
					sendName = ((ApplyFriend) mFriendMsg).getNickName();
					break;
				case 1:
					sendName = ((ApplyFriendAccept) mFriendMsg).getNickName();
					break;
				case 2:
					sendName = ((ApplyFriendRefuse) mFriendMsg).getNickName();
					break;
				}
			}
			break;
		case GROUP_SYSMSG_TYPE:
			String groupTitle = "群系统消息";
			this.title = groupTitle;
			GroupMsg mGroupMsg = null;
			if (gsm != null) {
				mGroupMsg = gsm;
			} else {
				mGroupMsg = GroupMsgParser.getGroupMsgDetail(msgContent,
						eventCode);
				this.gsm = mGroupMsg;
			}
			if (mGroupMsg != null) {
				int sendNameType = -1;
				switch (eventCode) {
				case "apply-group":
					sendNameType = 1;
					break;
				case "apply-group-accept":
					sendNameType = 2;
					break;
				case "apply-group-refuse":
					sendNameType = 3;
					break;
				case "invite-group-accept":
					sendNameType = 4;
					break;
				case "invite-group":
					sendNameType = 0;
					break;
				case "invite-group-refuse":
					sendNameType = 5;
					break;
				case "join-group":
					sendNameType = 6;
					break;
				case "quit-group":
					sendNameType = 7;
					break;
				case "remove-group":
					sendNameType = 8;
					break;
				case "dissolve-group":
					sendNameType = 9;
					break;
				case "set-manager-group":
					sendNameType = 10;
					break;
				case "cancel-manager-group":
					sendNameType = 11;
					break;
				}

				// Invite, apply-result, remove and dissolve events read the group name from the
				// message itself; only "apply-group" uses the applicant's nickname instead.
				switch (sendNameType) {
				case 0:
					sendName = ((InviteGroup) mGroupMsg).getGroupName();
					break;
				case 1:
					sendName = ((ApplyGroup) mGroupMsg).getNickName();
					break;
				case 2:
					sendName = ((ApplyGroupAccept) mGroupMsg).getGroupName();
					break;
				case 3:
					sendName = ((ApplyGroupRefuse) mGroupMsg).getGroupName();
					break;
				case 4:
					sendName = ((InviteGroupAccept) mGroupMsg).getGroupName();
					break;
				case 5:
					sendName = ((InviteGroupRefuse) mGroupMsg).getGroupName();
					break;
				// Join, quit and manager-change events look up the name in the local group table
				// by group number; with no row the number itself is shown, e.g. group 10023 gives
				// "10023". Each initNode call does this database read again for these codes.
				case 6:
					GroupTable joinTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(mGroupMsg.getGroupNumber());
					if (joinTable != null) {
						sendName = joinTable.getName();
					} else {
						sendName = mGroupMsg.getGroupNumber() + "";
					}
					break;
				case 7:
					GroupTable quitTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(mGroupMsg.getGroupNumber());
					if(quitTable != null){
						sendName = quitTable.getName();
					} else {
						sendName = mGroupMsg.getGroupNumber() + "";
					}
					break;
				case 8:
					sendName = ((RemoveGroup) mGroupMsg).getGroupName();
					break;
				case 9:
					sendName = ((DissolveGroup) mGroupMsg).getGroupName();
					break;
				case 10:
					GroupTable setManahgerTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(mGroupMsg.getGroupNumber());
					if (setManahgerTable != null) {
						sendName = setManahgerTable.getName();
					} else {
						sendName = mGroupMsg.getGroupNumber() + "";
					}
					break;
				case 11:
					GroupTable cancleManagerTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(mGroupMsg.getGroupNumber());
					if (cancleManagerTable != null) {
						sendName = cancleManagerTable.getName();
					} else {
						sendName = mGroupMsg.getGroupNumber() + "";
					}
					break;
				}
			}
			break;
		case ENTER_SYSMSG_TYPE:
			String enterTitle = "组织验证消息";
			this.title = enterTitle;
			EnterMsg mEnterMsg = null;
			if (esm != null) {
				mEnterMsg = esm;
			} else {
				mEnterMsg = EnterMsgParser.getEnterMsgDetail(msgContent,
						eventCode);
				this.esm = mEnterMsg;
			}
			if (mEnterMsg != null) {
				int sendNameType = -1;
				// As in the friend and group branches, each code maps to an index, and every case
				// below reads the organization name from its subclass.
				switch (eventCode) {
				case "apply-enter-accept":
					sendNameType = 1;
					break;
				case "apply-enter-refuse":
					sendNameType = 2;
					break;
				case "invite-enter":
					sendNameType = 0;
					break;
				case "invite-enter-accept":
					sendNameType = 3;
					break;
				case "invite-enter-refuse":
					sendNameType = 4;
					break;
				case "leave-enter":
					sendNameType = 5;
					break;
				case "dismiss-enter":
					sendNameType = 6;
					break;
				case "dissolve-enter":
					sendNameType = 7;
					break;
				}

				switch (sendNameType) {
				case 0:
					sendName = ((InviteEnter) mEnterMsg).getEnterName();
					break;
				case 1:
					sendName = ((ApplyEnterAccept) mEnterMsg).getEnterName();
					break;
				case 2:
					sendName = ((ApplyEnterRefuse) mEnterMsg).getEnterName();
					break;
				case 3:
					sendName = ((InviteEnterAccept) mEnterMsg).getEnterName();
					break;
				case 4:
					sendName = ((InviteEnterRefuse) mEnterMsg).getEnterName();
					break;
				case 5:
					sendName = ((LeaveEnter) mEnterMsg).getEnterName();
					break;
				case 6:
					sendName = ((DismissEnter) mEnterMsg).getEnterName();
					break;
				case 7:
					sendName = ((DissolveEnter) mEnterMsg).getEnterName();
					break;
				}
			}
			break;
		}
	}

	/**
	 * initNode does not write content, which holds the lastMsgInfo from a typed constructor or a
	 * value from setContent or the parcel; initNode still runs so the detail object, title and
	 * sender name get filled as a side effect.
	 */
	@Override
	public String getContent() {
		initNode();
		return content;
	}

	@Override
	public long getSenderTime() {
		return time;
	}

	String lastTimeStr;

	public int getResult() {
		return result;
	}

	/**
	 * Formats the time field through TimeUtils.getLastTime without the rescaling that getLastTime
	 * applies.
	 */
	public CharSequence getTime() {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(this.time);

		return TimeUtils.getLastTime(time.getTime());
	}

	/**
	 * A time of 0 gives "". A time above 10^15 is divided by 1000 and written back into the field,
	 * so getTime, getDate and getSenderTime see the reduced value afterwards; e.g.
	 * 2,000,000,000,000,000 becomes 2,000,000,000,000. The formatted string is cached in
	 * lastTimeStr and reused only while now minus time is at most 60,000 ms; once the message is
	 * more than a minute old it is reformatted on every call.
	 */
	public String getLastTime() {
		String s;
		if (time == 0) {
			s = "";
		} else {
			if (time > (long) 1e15)
				time = time / 1000;
			if (lastTimeStr == null) {
				lastTimeStr = TimeUtils.parseDate(getDate(), 4);
			} else if (System.currentTimeMillis() - time > 60 * 1000) {
				lastTimeStr = TimeUtils.parseDate(getDate(), 4);
			}
			s = lastTimeStr;
		}
		return s;
	}

	/**
	 * Reads the current time field, so the result depends on whether getLastTime has already
	 * rescaled it.
	 */
	public Date getDate() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(this.time);
		return cal.getTime();
	}

	/**
	 * Friend messages give the user number and group messages the group number; organization and
	 * other types, or a parse that returned null, give 0.
	 */
	public long getSenderId() {
		long senderId = 0;
		initNode();
		switch (type) {
		case FRIEND_SYSMSG_TYPE:
			if (fsm != null) {
				senderId = fsm.getUserNumber();
			}
			break;
		case GROUP_SYSMSG_TYPE:
			if (gsm != null) {
				senderId = gsm.getGroupNumber();
			}
			break;
		}
		return senderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor field for field; nested detail objects are
	 * written with flags 0, and a null one comes back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeString(this.msgid);
		dest.writeLong(this.time);
		dest.writeInt(this.result);
		dest.writeString(this.biztype);
		dest.writeString(this.msgContent);
		dest.writeString(this.title);
		dest.writeString(this.sendName);
		dest.writeString(this.content);
		dest.writeString(this.eventCode);
		dest.writeParcelable(this.fsm, 0);
		dest.writeParcelable(this.esm, 0);
		dest.writeParcelable(this.gsm, 0);
	}

	public static final Parcelable.Creator<SysMsgBean> CREATOR = new Parcelable.Creator<SysMsgBean>() {
		@Override
		public SysMsgBean createFromParcel(Parcel source) {
			return new SysMsgBean(source);
		}

		@Override
		public SysMsgBean[] newArray(int size) {
			return new SysMsgBean[size];
		}
	};
}
