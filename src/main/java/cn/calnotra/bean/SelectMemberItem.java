/*
 * Represents one pick in a member selector: a registered user, a custom number typed in or taken
 * from the phone book, a department, or an empty placeholder. Every create* factory returns a new
 * instance, while every obtain* factory reconfigures and returns one shared static instance; a
 * result therefore changes with the next obtain* call, and fields a call does not set keep their
 * earlier values. equals() matches items first by a shared nonzero userid, then by type-specific
 * keys. Parceling carries only type, name, userid, number, enterid and departid, and a custom
 * item's contact is rebuilt from number and name on arrival.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.activitys.newteleconference.bean.showData.ShowNormalStateBean;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.manager.TmMemberBean;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.util.Contact;

public class SelectMemberItem implements Parcelable {

	public static final int EMPTY_TYPE = 0;
	public static final int USER_TYPE = 1;
	public static final int CUSTOM_TYPE = 2;
	public static final int DEPART_TYPE = 3;

	public int mType;

	public String name;
	public long userid;
	/**
	 * Holds the user id or a unique number as decimal text for user items, and the phone number
	 * for custom items.
	 */
	public String number;// 号码
	public long enterid;
	public String departid;

	public Contact contact;

	private long photoId = 0L;

	private long contactId = 0L;

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	/**
	 * Rebuilds the phone contact, which is not parceled, from number and name; only custom items
	 * without a contact get one.
	 */
	private void initContact() {
		if (mType == CUSTOM_TYPE) {
			if (contact == null) {
				contact = new Contact();
				contact.number = number;
				contact.setName(name);
			}
		}
	}

	public static SelectMemberItem createEmptyItem() {
		SelectMemberItem item = new SelectMemberItem();
		item.mType = EMPTY_TYPE;
		return item;
	}

	public static SelectMemberItem createDepartItem(String departId, long enterId) {
		SelectMemberItem item = new SelectMemberItem();
		item.mType = DEPART_TYPE;
		item.departid = departId;
		item.enterid = enterId;
		// Name and member count come from the department cache and stay null and 0 when the
		// department is not cached.
		DepartBean depart = DepartCacheManager.getInstance().getDepart(departId, enterId);
		if (depart != null) {
			item.name = depart.departName;
			item.deptMemberCount = depart.memberCount;
		}
		return item;
	}

	/**
	 * Filled only by createDepartItem and not parceled, so it is 0 after unparceling.
	 */
	public int deptMemberCount = 0;

	/**
	 * Shared instance returned by every obtain* method; the null checks recreate it if it has been
	 * cleared.
	 */
	static SelectMemberItem item = new SelectMemberItem();

	public static SelectMemberItem obtainDepartItem(String departId, long enterId) {
		if (item == null) {
			item = new SelectMemberItem();
		}
		item.mType = DEPART_TYPE;
		item.departid = departId;
		item.enterid = enterId;
		return item;
	}

	/**
	 * number is uniqueNum as text, e.g. 8001 becomes "8001"; name is null when the user is not
	 * cached.
	 */
	public static SelectMemberItem createUserMember(long userid, long uniqueNum) {
		SelectMemberItem member = new SelectMemberItem();
		member.mType = USER_TYPE;
		member.userid = userid;
		member.number = uniqueNum + "";
		UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
		if (user != null) {
			member.name = user.getNickName();
		}
		return member;
	}

	public static SelectMemberItem createUserMemberBySimbaid(long simbaid) {
		SelectMemberItem member = new SelectMemberItem();
		member.mType = USER_TYPE;
		// userid and number are set only from a cached user, so an uncached id yields a user item
		// with userid 0 and no number.
		UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(simbaid);
		if (user != null) {
			member.userid = user.userid;
			member.number = user.userid + "";
			member.name = user.getNickName();
		}
		return member;
	}

	public static SelectMemberItem createUserMember(long userid) {
		SelectMemberItem member = new SelectMemberItem();
		member.mType = USER_TYPE;
		member.userid = userid;
		// userid is always kept here; number (the user id as text) and name need a cached user.
		UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
		if (user != null) {
			member.number = user.userid + "";
			member.name = user.getNickName();
		}
		return member;
	}

	public static SelectMemberItem obtainUserMember(long userId) {
		if (item == null) {
			item = new SelectMemberItem();
		}
		item.mType = USER_TYPE;
		// Only type and userid are set; name, number and contact keep whatever the shared item
		// held before.
		item.userid = userId;
		return item;
	}

	// 手动输入号码
	public static SelectMemberItem obtainUserMember(Long userid, String number, String name) {
		if (item == null) {
			item = new SelectMemberItem();
		}
		item.mType = CUSTOM_TYPE;
		// The Long argument is unboxed into a long field, so it must not be null.
		item.userid = userid;
		item.number = number;
		item.name = name;
		item.contact = null;
		return item;
	}

	// 手动输入号码
	public static SelectMemberItem createUserMember(long userid, String number, String name) {
		SelectMemberItem member = new SelectMemberItem();
		member.mType = CUSTOM_TYPE;
		member.userid = userid;
		member.number = number;
		member.name = name;
		member.contact = null;
		return member;
	}

	public static SelectMemberItem obtainContact(Contact contact) {
		if (item == null) {
			item = new SelectMemberItem();
		}
		// Cleared first so a custom contact does not inherit the previous caller's userid.
		item.userid = 0;

		if (contact.getUserid() != 0) {
			item.mType = USER_TYPE;
			item.userid = contact.getUserid();
			item.name = contact.getName();
		} else {
			item.mType = CUSTOM_TYPE;
			item.contact = contact;
			item.name = contact.getName();
			item.number = contact.getPhoneNum();
			// Photo and contact ids are copied only for a positive photoId; otherwise the shared
			// item keeps its earlier values.
			if (contact.photoId > 0) {
				item.setPhotoId(contact.photoId);
				item.setContactId(contact.getContactId());
			}
		}

		return item;
	}

	// 通过会议成员信息bean转换为对应的类
	public static SelectMemberItem createByMemberStateBean(MemberStateBean member) {
		SelectMemberItem selectedMember = new SelectMemberItem();
		// Always custom, yet the member's id is stored as userid, so equals() can match it with a
		// user item of the same id.
		selectedMember.mType = CUSTOM_TYPE;
		selectedMember.userid = member.getSimbaID();
		selectedMember.name = member.getMemberName();
		selectedMember.number = member.getConfPhoneNum();
		return selectedMember;
	}

	// 通过tmMemberBean转换
	public static SelectMemberItem createByTmMemberBean(TmMemberBean member) {
		SelectMemberItem selectedMember = new SelectMemberItem();

		// Both branches copy the same fields; only the type differs.
		if (member.isUserTypeForChoose()) {
			selectedMember.mType = USER_TYPE;
			selectedMember.userid = member.getUserId();
			selectedMember.name = member.getName();
			selectedMember.number = member.getPhoneNum();
		} else {
			selectedMember.mType = CUSTOM_TYPE;
			selectedMember.number = member.getPhoneNum();
			selectedMember.name = member.getName();
			selectedMember.userid = member.getUserId();
		}

		return selectedMember;
	}

	// 通过ShowNormalStateBean转换
	public static SelectMemberItem createByNormalBean(ShowNormalStateBean member) {
		SelectMemberItem selectedMember = new SelectMemberItem();

		if (member.getUserid() != 0) {
			selectedMember.mType = USER_TYPE;
			selectedMember.userid = member.getUserid();
			selectedMember.name = member.getMemberName();
			selectedMember.number = member.getMobile();
		} else {
			selectedMember.mType = CUSTOM_TYPE;
			selectedMember.number = member.getMobile();
			selectedMember.name = member.getMemberName();
			selectedMember.userid = member.getUserid();
		}

		return selectedMember;
	}

	/**
	 * 通过contact创建手动输入的SelectMemberItem
	 * 
	 * @param contact
	 * @return
	 */
	public static SelectMemberItem createManualContact(Contact contact) {
		SelectMemberItem item = new SelectMemberItem();

		// Always custom, even when the contact has a userid, whereas createContact turns such
		// contacts into user items without keeping the contact object.
		item.mType = CUSTOM_TYPE;
		item.contact = contact;
		item.number = contact.getPhoneNum();
		item.name = contact.getName();
		item.userid = contact.getUserid();

		if (contact.photoId > 0) {
			item.setPhotoId(contact.photoId);
			item.setContactId(contact.getContactId());
		}

		return item;
	}

	/**
	 * 通过通讯录联系人创建SelectMemberItem
	 * 
	 * @param contact
	 * @return
	 */
	public static SelectMemberItem createContact(Contact contact) {
		SelectMemberItem selectMemberItem = new SelectMemberItem();
		if (contact.getUserid() != 0) {
			selectMemberItem.mType = USER_TYPE;
			selectMemberItem.userid = contact.getUserid();
			selectMemberItem.name = contact.getName();
			selectMemberItem.number = contact.getPhoneNum();
		} else {
			selectMemberItem.mType = CUSTOM_TYPE;
			selectMemberItem.contact = contact;
			selectMemberItem.number = contact.getPhoneNum();
			selectMemberItem.name = contact.getName();
			if (contact.photoId > 0) {
				selectMemberItem.setPhotoId(contact.photoId);
				selectMemberItem.setContactId(contact.getContactId());
			}
		}
		return selectMemberItem;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SelectMemberItem) {
			SelectMemberItem item = (SelectMemberItem) o;
			// Two items sharing a nonzero userid are equal whatever their type, e.g. a user item
			// and a custom item both with userid 5.
			if (item.userid == this.userid && item.userid != 0) {
				return true;
			} else if (item.mType == mType) {
				// Here the userids differ or are both 0: user items match only when both are 0,
				// custom items compare numbers, departments compare departid and enterid, and
				// empty items have no case and never match.
				switch (item.mType) {
				case USER_TYPE:
					if (item.userid == userid) {
						return true;
					}
					break;
				case CUSTOM_TYPE:
					if (item.number != null && item.number.equals(number)) {
						return true;
					}
					break;
				case DEPART_TYPE:
					if (item.departid != null && item.departid.equals(departid) && item.enterid == enterid) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in createFromParcel; photoId, contactId, contact
		// and deptMemberCount are not written.
		dest.writeInt(mType);
		dest.writeString(name);
		dest.writeLong(userid);
		dest.writeString(number);
		dest.writeLong(enterid);
		dest.writeString(departid);
	}

	public static final Creator<SelectMemberItem> CREATOR = new Creator<SelectMemberItem>() {

		@Override
		public SelectMemberItem createFromParcel(Parcel source) {
			SelectMemberItem item = new SelectMemberItem();
			item.mType = source.readInt();
			item.name = source.readString();
			item.userid = source.readLong();
			item.number = source.readString();
			item.enterid = source.readLong();
			item.departid = source.readString();
			// Restores the contact for custom items, since it was not parceled.
			item.initContact();
			return item;
		}

		@Override
		public SelectMemberItem[] newArray(int size) {
			return new SelectMemberItem[size];
		}
	};

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mType:").append(mType);
		sb.append(",name:").append(name);
		sb.append(",userid:").append(userid);
		sb.append(",number:").append(number);

		return sb.toString();
	}

}
