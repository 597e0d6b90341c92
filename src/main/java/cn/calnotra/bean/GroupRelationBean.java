/*
 * Describes one member of a chat group (group id, user id, display names, avatar, role and pinyin)
 * and travels between Android components as a Parcelable. getIndexer derives the alphabet-index
 * letter from pinyin. Equality and hashing use the pair of gid and userid, so the same user in two
 * groups gives two distinct members.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.util.TextUtil;

import pro.simba.imsdk.types.GroupMemberIdentity;

/**
 * 讨论组成员数据对象
 *
 */
public class GroupRelationBean implements Parcelable{
	/**艾特全部类型*/
	public static final int TYPEATALL = 1101;
	/** 讨论组号码*/
	public long        gid            ;
	/** 用户simba号*/
	public long        userid         ;
	/** 用户昵称*/
	public String      username       ;
	/** 用户手机号*/
	public long        nbr            ;
	/** 用户性别*/
	public int         sex            ;
	/** 讨论组权限标识*/
	public int         popedom_flag   ;
	/** 用户头像Url*/
	public String      person_label   ;
	/** 群组or内部群组类型 */
	public int groupType;
	/** 手机通讯录搜索标志 */
	public boolean showSearch = false;
	/**
	 * Recomputed and overwritten by getIndexer; the stored value is whatever the last call, or the
	 * parcel, left.
	 */
	public String indexer="";

	/** 讨论组不展示成员真实昵称 */
	public String      memberAlias;

	public String avatar;
	public GroupMemberIdentity memberType;

	private String pinyin;
	private String pinyin2;
	
	

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public GroupMemberIdentity getMemberType() {
		return memberType;
	}

	public void setMemberType(GroupMemberIdentity memberType) {
		this.memberType = memberType;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyin2() {
		return pinyin2;
	}

	public void setPinyin2(String pinyin2) {
		this.pinyin2 = pinyin2;
	}

	public String getIndexer() {
		// Gives the first pinyin character, upper-cased, when TextUtil accepts it as an English
		// letter: "zhangsan" gives "Z". A null or empty pinyin, or any other leading character,
		// gives "#".
		if (pinyin != null && pinyin.length() > 0 && TextUtil.isEnglishCharactor(pinyin.charAt(0))) {
			indexer = String.valueOf(pinyin.charAt(0)).toUpperCase();
		} else {
			indexer = "#";
		}
		return indexer;
	}

	public GroupRelationBean() {
	}

	public GroupRelationBean(int groupType) {
		this.groupType = groupType;
	}

	public GroupRelationBean(boolean showSearch) {
		this.showSearch = showSearch ;
	}
	
	/**
	 * Copies only the user id and nickname. gid stays 0, so the result equals another member only
	 * if that member's gid is also 0 and the user id matches.
	 */
	public static GroupRelationBean createByUserInfo(UserInfoBean bean) {
		GroupRelationBean temp = new GroupRelationBean();
		temp.userid = bean.userid;
		temp.username = bean.nickname;
		temp.userid = bean.userid;
		return temp;
	}

	/**
	 * Field order must mirror writeToParcel. showSearch travels as one byte, and memberType as its
	 * ordinal, with -1 for null.
	 */
	protected GroupRelationBean(Parcel in) {
		this.gid = in.readLong();
		this.userid = in.readLong();
		this.username = in.readString();
		this.nbr = in.readLong();
		this.sex = in.readInt();
		this.popedom_flag = in.readInt();
		this.person_label = in.readString();
		this.groupType = in.readInt();
		this.showSearch = in.readByte() != 0;
		this.memberAlias = in.readString();
		this.avatar = in.readString();
		int tmpMemberType = in.readInt();
		this.memberType = tmpMemberType == -1 ? null : GroupMemberIdentity.values()[tmpMemberType];
		pinyin = in.readString();
		pinyin2 = in.readString();
		indexer = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.gid);
		dest.writeLong(this.userid);
		dest.writeString(this.username);
		dest.writeLong(this.nbr);
		dest.writeInt(this.sex);
		dest.writeInt(this.popedom_flag);
		dest.writeString(this.person_label);
		dest.writeInt(this.groupType);
		dest.writeByte(this.showSearch ? (byte) 1 : (byte) 0);
		dest.writeString(this.memberAlias);
		dest.writeString(this.avatar);
		dest.writeInt(this.memberType == null ? -1 : this.memberType.ordinal());
		dest.writeString(this.pinyin);
		dest.writeString(this.pinyin2);
		dest.writeString(this.indexer);
	}

	public static final Creator<GroupRelationBean> CREATOR = new Creator<GroupRelationBean>() {
		@Override
		public GroupRelationBean createFromParcel(Parcel source) {
			return new GroupRelationBean(source);
		}

		@Override
		public GroupRelationBean[] newArray(int size) {
			return new GroupRelationBean[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GroupRelationBean that = (GroupRelationBean) o;

		if (gid != that.gid) return false;
		return userid == that.userid;

	}

	@Override
	public int hashCode() {
		// Folds each long into an int by XOR of its high and low halves, then combines the two
		// with 31, matching equals on gid and userid. For example, gid 5 and userid 7 give 31*5+7
		// = 162.
		int result = (int) (gid ^ (gid >>> 32));
		result = 31 * result + (int) (userid ^ (userid >>> 32));
		return result;
	}

}
