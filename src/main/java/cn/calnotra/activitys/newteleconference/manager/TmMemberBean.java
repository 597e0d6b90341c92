/*
 * Parcelable conference member holding a name, a phone or platform number, a user id and a type
 * code. Instances are built from a selection item, a user profile or a contact, and are compared
 * and hashed by phoneNum alone. The isSimbaNumber and isUserTypeForChoose checks derive the member
 * kind from type and userId, the latter by looking up the user cache. Parcel writes and reads must
 * keep the same field order.
 */
package cn.calnotra.activitys.newteleconference.manager;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.util.Contact;
import cn.calnotra.util.TextUtil;

public class TmMemberBean implements Parcelable
{
	/**
	 * Type 1 marks a registered platform user, set by createBean(UserInfoBean); -1 means unset.
	 */
	int type = -1;
	String phoneNum = "";
	String name = "";
	private long userId = 0;
	public int photoId = 0;
	private int contactId = 0;

	public TmMemberBean()
	{}
	
	public TmMemberBean(String name, String phoneNum, long userId)
	{
		this.name = name;
		this.phoneNum = phoneNum;
		this.userId = userId;
	}

	public int getContactId()
	{
		return contactId;
	}
	
	public String getPhoneNum()
	{
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum)
	{
		this.phoneNum = phoneNum;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
	
	/**
	 * A member counts as a platform number if it is typed as a user or carries any non-zero user
	 * id.
	 */
	public boolean isSimbaNumber()
	{
		if(type == 1
		|| userId != 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Stricter than isSimbaNumber: with a user id but another type, the cached user's id must also
	 * equal phoneNum, so a member dialled by mobile is not treated as a user. A cache miss gives
	 * false.
	 */
	public boolean isUserTypeForChoose()
	{
		boolean isSimbaUser = false;
		
		if(type == 1)
		{
			isSimbaUser = true;
		}
		else
		{
			if(userId != 0)
			{
				UserInfoBean infoBean = UserCacheManager.getInstance().getUserInfoByUserId(userId);

				if(getPhoneNum() != null
				&& infoBean != null
				&& (infoBean.userid + "").equals(getPhoneNum()))
				{
					isSimbaUser = true;
				}
				else
				{
					isSimbaUser = false;
				}
			}
		}
		
		return isSimbaUser;
	}
	
	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public String getSimbaNumber()
	{
		return phoneNum;
	}

	/**
	 * Either branch returns the phoneNum field, so the result is always the stored number string.
	 */
	public String getAttendNumber()
	{
		//未注册用户,拨打电话号码
		return isSimbaNumber() ? ""+getSimbaNumber() : getPhoneNum();
	}
	
	public static TmMemberBean createBean(SelectMemberItem selectMemberItem)
	{
		TmMemberBean bean = new TmMemberBean();
		
		bean.type = selectMemberItem.mType;
		bean.name = selectMemberItem.name;
		bean.phoneNum = selectMemberItem.number;
		bean.userId = selectMemberItem.userid;
		
		return bean;
	}
	
	/**
	 * phoneNum falls back to the user id text when no mobile is set, which is the case
	 * isUserTypeForChoose and getTmAttendPhoneNumber detect by comparing the number with the user
	 * id.
	 */
	public static TmMemberBean createBean(UserInfoBean userInfoBean)
	{
		TmMemberBean bean = new TmMemberBean();
		
		bean.type = 1;
		bean.name = userInfoBean.getNickName();
		
		if(!TextUtil.isEmpty(userInfoBean.mobile))
		{
			bean.phoneNum = userInfoBean.mobile + "";
		}
		else
		{
			bean.phoneNum = userInfoBean.userid + "";
		}
		bean.userId = userInfoBean.userid;
		
		return bean;
	}
	
	/**
	 * Only name and number are copied, so type stays -1 and userId stays 0 and isSimbaNumber
	 * returns false.
	 */
	public static TmMemberBean createBean(Contact cotnact)
	{
		TmMemberBean bean = new TmMemberBean();
		
		bean.name = cotnact.getName();
		bean.phoneNum = cotnact.getPhoneNum();
		
		return bean;
	}
	
	/**
	 * Only name and phoneNum carry over; the user id and type are lost.
	 */
	public Contact turnToContact()
	{
		Contact contact = new Contact();
		
		contact.setName(name);
		contact.setPhoneNum(phoneNum);
		
		return contact;
	}
	
    /**
     * 根据phoneNum判断两个实例是否相同
     * @param o
     * @return
     */
	@Override
	public boolean equals(Object o)
	{
		// Members with a null phoneNum never compare equal, while hashCode gives them 0, so sets
		// and lists treat them as distinct.
		if(o == null)
		{
			return false;
		}
		else
		{
			if(o instanceof TmMemberBean)
			{
				TmMemberBean memberBean = (TmMemberBean)o;
				if(phoneNum != null
				&& memberBean.phoneNum != null)
				{
					return phoneNum.equals(memberBean.phoneNum);
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return phoneNum != null ? phoneNum.hashCode() : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the Parcel constructor exactly, or the values are read
		// back shifted.
		dest.writeInt(this.type);
		dest.writeString(this.phoneNum);
		dest.writeString(this.name);
		dest.writeLong(this.userId);
		dest.writeInt(this.photoId);
		dest.writeInt(this.contactId);
	}
	
	protected TmMemberBean(Parcel in) {
		this.type = in.readInt();
		this.phoneNum = in.readString();
		this.name = in.readString();
		this.userId = in.readLong();
		this.photoId = in.readInt();
		this.contactId = in.readInt();
	}

	public static final Parcelable.Creator<TmMemberBean> CREATOR = new Parcelable.Creator<TmMemberBean>() {
		public TmMemberBean createFromParcel(Parcel source) {
			return new TmMemberBean(source);
		}

		public TmMemberBean[] newArray(int size) {
			return new TmMemberBean[size];
		}
	};
}
