/*
 * Carries one chat group's profile (id, name, notice, creator, membership settings and search
 * highlights) and is passed between Android components as a Parcelable. Several methods read the
 * local person database on demand, all queried by gid: the member count, the member list (loaded
 * once and kept), the manager list and the current user's manager status. getContact finds or
 * builds the group's chat session. Creator and admin checks compare the creator string with the
 * logged-in user's ids held by GlobalVarData. Equality is by gid alone.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import java.util.List;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.imsdk.types.GroupAttribute;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.utils.mapper.ChatContactMapper;
import pro.simba.utils.mapper.UserInfoMapper;

/**
 * 讨论组数据对象
 *
 */
public class GroupBean implements Parcelable{
	private static final String TAG = "SelectorGroupBean";
	public static final int VIRTUAL = -2;
	/** 群组类型 */
	public static final int GROUPTYPE = 0;
	/** 内部群组类型 */
	public static final int GROUPTYPEINNER = 1;
	
	public static final int ORGGROUPTYPE = 2;
	public static final int DEPARTGROUPTYPE = 3;
	public static final int EMPTYTYPE = 10;
	public static final int TITLETYPE = 11;
	/**	讨论组人数*/
	public int        count = -1;
	/** 讨论组头象标识*/
	public String     picUrl;
	/** 讨论组号码*/
	public long       gid;
	/** 讨论组管理员simba*/
	public long       enterId;
	/** 讨论组业务内部标识*/
	public String     departId;
	/** 讨论组名称*/
	public String     groupName;
	public String pinyin;
	public String pinyin2;
	/** 讨论组权限标识 */
	public int        authFlag;
	/** 讨论组公告 */
	public String     notice;
	/** 讨论组备注 实际为群名片 */
	public String     memo;
	/** 讨论组系统标识*/
	public int        pic;
	/** 讨论组介绍*/
	public String     synopsis;
	/** 讨论组类型 */
	public int        type;
	/** 讨论组是否开放群邀请 */
	public int openInvitation = 0;
	/**加群是否需要验证*/
	public int        identityVerification = -1;
	public boolean isReminder;  // 消息免打扰标志 1代表开启免打扰 0代表真实提示
	public long add_date;
	GroupAttribute attribute;
	public String ver;

	/**
	 * 搜索专用字段 创建群通知保存创建人
	 */
	public String creator;
	public String membersName = null;
	public String describe;
	public String createName;
	public long createUserId;
	public int ret;
	public int clan_attribute;//0,普通讨论租 1,内部讨论组 2,公司讨论组
	
	/**
	 * Filled lazily by getGroupMemberList or copied in through a parcel; null means not loaded
	 * yet.
	 */
	public List<GroupRelationBean> groupMemberList;
	
	/**
	 * Session for this group kept between getContact calls; it is used only when no stored session
	 * row exists.
	 */
	private ChatContactBean mContact;

	public GroupBean() {
	}

	public GroupBean(String groupName) {
		this.type = TITLETYPE;
		this.groupName = groupName;
	}

	public GroupBean(int type) {
		this.type = type;
	}
	
	public SpannableStringBuilder highLightMemo;
	
	public SpannableStringBuilder highLightString;
	public SpannableStringBuilder getHighLightString() {
		return highLightString;
	}

	public void setHighLightString(SpannableStringBuilder highLightString) {
		this.highLightString = highLightString;
	}

	/**
	 * 是否是公用群
	 *
	 * @return
	 */
	public boolean isPublic() {
		return clan_attribute == 2;
	}

	/**
	 * 从会话列表去获取ChatContactBean,如果是刚接到通知没有创建会话的则返回一个新的对象mContact
	 *
	 * @return
	 */
	public ChatContactBean getContact() {
		// The stored session row is reloaded on every call, so a session created since the last
		// call replaces the cached fallback. Session type 2 is the group type here, matching the
		// fallback bean built below.
		ChatContactRecordTable table = DaoFactory.getInstance().getChatContactDao().load(gid, 2);
		if (table != null) {
			mContact = ChatContactMapper.chatContactTable2ChatContactBean(table);
		} else {
			// The fallback is built only once, and later calls return the same object, so a later
			// group rename does not reach contactName.
			if (mContact == null) {
				mContact = new ChatContactBean();
				mContact.sessionId = gid;
				mContact.type = 2;
				mContact.contactName = groupName;
			}
		}
		return mContact;
	}

	public String getCreatorName() {
		// creator holds a simba number as text. Only a non-empty numeric value is looked up in the
		// user table; an unknown number or any other value gives an empty name.
		if (!TextUtil.isEmpty(creator) && RegexUtils.isNumeric(creator)) {
			UserInfoBean user = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao()
					.searchBySimbaNum(Integer.valueOf(creator)));
			if (user != null) {
				return user.getUnitNickName();
			}
		}
		return "";
	}

	public long getCreatorUserId() {
		// Same lookup as getCreatorName, but returns the user's id, or 0 when creator is empty,
		// non-numeric or not in the user table.
		if (!TextUtil.isEmpty(creator) && RegexUtils.isNumeric(creator)) {
			UserInfoBean userInfoBean = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance()
					.getUserInfoDao()
					.searchBySimbaNum(Integer.valueOf(creator)));
			if (userInfoBean != null) {
				return userInfoBean.userid;
			}
		}
		return 0;
	}

	public GroupAttribute getAttribute() {
		return attribute;
	}

	public void setAttribute(GroupAttribute attribute) {
		this.attribute = attribute;
	}

	/**
	 * Compares creator with the logged-in simba id. When creator is empty, or RegexUtils.getLong
	 * gives a non-zero number, the comparison is numeric: "10086" against 10086 is true. When
	 * creator is non-empty but yields 0, the raw string is compared with the id's decimal text
	 * instead.
	 */
	public boolean isAdmin() {
		long creatorSimba = RegexUtils.getLong(creator, 0);
		long adminSimba = GlobalVarData.getInstance().getCurrentSimbaId();
		if (TextUtil.isEmpty(creator) || creatorSimba != 0)
			return adminSimba == creatorSimba;
		else
			return creator.equals(adminSimba + "");
	}

	public int getMemberCount() {
		return this.count > 0 ? this.count : this.count;
	}

	public void initMemberCount() {
		// Counts member rows for gid in the local database. The result replaces the -1 default, so
		// 0 means no stored members.
		this.count = (int) PersonDaoManager.getInstance().getSession()
				.getGroupMemberTableDao().queryBuilder()
				.where(GroupMemberTableDao.Properties.GroupNumber.eq(gid)).count();
		if (this.count == 0) {
		}
	}

	public List<GroupRelationBean> getGroupMemberList() {
		// Loaded once and sorted by pinyin ascending, so later database changes are not seen until
		// the field is reset. A null query result leaves the field null, and the query runs again
		// on the next call.
		if (groupMemberList == null) {
			List<GroupMemberTable> groupMemberTables = PersonDaoManager.getInstance().getSession()
					.getGroupMemberTableDao().queryBuilder()
					.where(GroupMemberTableDao.Properties.GroupNumber.eq(gid))
					.orderAsc(GroupMemberTableDao.Properties.Pinyin).list();
			if (groupMemberTables != null) {
				groupMemberList = GroupDataMapper.transformGroupRelationBean(groupMemberTables);
			}
		}
		return groupMemberList;
	}

	/**
	 * Keeps identities 1 and 2 only, and leaves the cached groupMemberList as it was.
	 */
	public List<GroupRelationBean> getGroupManagers() {
			// Queried fresh on every call and sorted by pinyin; the result is null when the query
			// yields null.
			List<GroupMemberTable> groupMemberTables = PersonDaoManager.getInstance().getSession()
					.getGroupMemberTableDao().queryBuilder()
					.where(GroupMemberTableDao.Properties.GroupNumber.eq(gid),
							GroupMemberTableDao.Properties.MemberIdentity.in(1, 2))
					.orderAsc(GroupMemberTableDao.Properties.Pinyin).list();
			List<GroupRelationBean> groupManagers = null;
			if (groupMemberTables != null) {
				groupManagers = GroupDataMapper.transformGroupRelationBean(groupMemberTables);
			}
		return groupManagers;
	}

	public boolean isManager() {
		boolean isM = false;
		long myId = GlobalVarData.getInstance().getCurrentUserId();
		// The current user's own member row for this group decides the answer. No row, a mapped
		// gid of 0, or a popedom_flag other than 1 or 2 all give false.
		GroupMemberTable groupMemberTable = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(gid, myId);
		if (groupMemberTable != null){
			GroupRelationBean gr = GroupDataMapper.transformGroupRelationBean(groupMemberTable);
			if(gr != null && gr.gid != 0){
				if(gr.popedom_flag == 1 || gr.popedom_flag == 2){
					isM = true;
				}
			}
		}
		return isM;
	}


	public boolean isReceiveMsg() {
		return true;
	}

	public boolean isPromptMsg() {
		return isReminder;
	}

	public boolean isOpenInvitation() {
		// openInvitation stores the raw number, so it is matched against the enum constant's
		// value.
		return openInvitation == GroupOpenInvitation.GROUP_OPEN_INVITATION_ENABLE.getValue();
	}

	public void initPinYin() {
		// pinyin and pinyin2 are set only when the helper returns exactly two strings; otherwise
		// they keep their previous values.
		if (!TextUtil.isEmpty(groupName)) {
			String[] arrays = PinYinHelper.getPinYinToArrays(groupName);
			if (arrays != null && arrays.length == 2) {
				pinyin = arrays[0];
				pinyin2 = arrays[1];
			}
		}
	}

	public static final Parcelable.Creator<GroupBean> CREATOR = new Parcelable.Creator<GroupBean>() {
		@Override
		public GroupBean createFromParcel(Parcel source) {
			return new GroupBean(source);
		}

		@Override
		public GroupBean[] newArray(int size) {
			return new GroupBean[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
	 * method but not the other shifts every later read. highLightMemo, highLightString and
	 * isReminder are not carried and come back as defaults.
	 */
	protected GroupBean(Parcel in) {
		this.count = in.readInt();
		this.picUrl = in.readString();
		this.gid = in.readLong();
		this.enterId = in.readLong();
		this.departId = in.readString();
		this.groupName = in.readString();
		this.authFlag = in.readInt();
		this.notice = in.readString();
		this.memo = in.readString();
		this.pic = in.readInt();
		this.synopsis = in.readString();
		this.type = in.readInt();
		this.openInvitation = in.readInt();
		this.identityVerification = in.readInt();
		int tmpAttribute = in.readInt();
		// -1 stands for a null attribute; any other value is an ordinal into
		// GroupAttribute.values().
		this.attribute = tmpAttribute == -1 ? null : GroupAttribute.values()[tmpAttribute];
		this.ver = in.readString();
		this.creator = in.readString();
		this.membersName = in.readString();
		this.describe = in.readString();
		this.createName = in.readString();
		this.createUserId = in.readLong();
		this.ret = in.readInt();
		this.clan_attribute = in.readInt();
		this.add_date = in.readLong();
		this.groupMemberList = in.createTypedArrayList(GroupRelationBean.CREATOR);
		this.mContact = in.readParcelable(ChatContactBean.class.getClassLoader());
		pinyin = in.readString();
		pinyin2 = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.count);
		dest.writeString(this.picUrl);
		dest.writeLong(this.gid);
		dest.writeLong(this.enterId);
		dest.writeString(this.departId);
		dest.writeString(this.groupName);
		dest.writeInt(this.authFlag);
		dest.writeString(this.notice);
		dest.writeString(this.memo);
		dest.writeInt(this.pic);
		dest.writeString(this.synopsis);
		dest.writeInt(this.type);
		dest.writeInt(this.openInvitation);
		dest.writeInt(this.identityVerification);
		dest.writeInt(this.attribute == null ? -1 : this.attribute.ordinal());
		dest.writeString(this.ver);
		dest.writeString(this.creator);
		dest.writeString(this.membersName);
		dest.writeString(this.describe);
		dest.writeString(this.createName);
		dest.writeLong(this.createUserId);
		dest.writeInt(this.ret);
		dest.writeInt(this.clan_attribute);
		dest.writeLong(this.add_date);
		dest.writeTypedList(this.groupMemberList);
		dest.writeParcelable(this.mContact, 0);
		dest.writeString(pinyin);
		dest.writeString(pinyin2);
	}

	@Override
	public String toString() {
		return "SelectorGroupBean{" +
				"count=" + count +
				", picUrl='" + picUrl + '\'' +
				", gid=" + gid +
				", enterId=" + enterId +
				", departId='" + departId + '\'' +
				", groupName='" + groupName + '\'' +
				", authFlag=" + authFlag +
				", notice='" + notice + '\'' +
				", memo='" + memo + '\'' +
				", pic=" + pic +
				", synopsis='" + synopsis + '\'' +
				", type=" + type +
				", openInvitation=" + openInvitation +
				", identityVerification=" + identityVerification +
				", attribute=" + attribute +
				", ver='" + ver + '\'' +
				", creator='" + creator + '\'' +
				", membersName='" + membersName + '\'' +
				", describe='" + describe + '\'' +
				", createName='" + createName + '\'' +
				", createUserId=" + createUserId +
				", ret=" + ret +
				", clan_attribute=" + clan_attribute +
				", add_date=" + add_date +
				", groupMemberList=" + groupMemberList +
				", mContact=" + mContact +
				", pinyin='" + pinyin + '\'' +
				", pinyin2='" + pinyin2 + '\'' +
				", highLightString=" + highLightString +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		// Only gid is compared, and because of instanceof, subclasses of GroupBean match too. Two
		// beans with different names or member lists are equal if they share a gid.
		if (o instanceof GroupBean) {
			GroupBean group = (GroupBean) o;
			if (group.gid == this.gid) {
				return true;
			}
		}
		return false;
	}
}
