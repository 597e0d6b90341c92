/*
 * Models one conference member, with name, numbers, role, state, join time and ids, and passes
 * between Android components as a Parcelable. Every constructor sets name, mobile and role and
 * copies mobile into confPhoneNum; one also sets a custom state and another a join-date string.
 * equals compares only simbaID or mobile, and hashCode returns a constant to match it.
 * writeToParcel and the Parcel constructor form a pair that CREATOR uses to rebuild the object
 * field by field.
 */
package cn.calnotra.activitys.newteleconference.bean.websocketbeans;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberStateBean implements Parcelable {
    private String memberName;
    private String mobile;
    private int memberRole;//角色
    /**
     * Constructors that take no state argument leave subscriberState at 0.
     */
    private int subscriberState = 0;//状态
    private long enterTime;//入会时间
    private String confPhoneNum;//会议中手机号码
    /**
     * simbaID stays 0 until setSimbaID runs. equals treats 0 as having no id and then decides by
     * mobile instead.
     */
    private long simbaID;//用户id
    private long bindMobile;
    private String time;//入会日期
    private boolean isManualInput = false;
    private long contactId;//联系人id


    /**
     * 带自定义状态的成员
     *
     * @param memberName      成员名字
     * @param mobile          成员手机号
     * @param memberRole      成员角色类型
     * @param subscriberState 自定义状态
     */
    public MemberStateBean(String memberName, String mobile, int memberRole, int subscriberState) {
        this.memberName = memberName;
        this.mobile = mobile;
        this.memberRole = memberRole;
        // confPhoneNum starts as the same string as mobile, but setMobile does not update it, so
        // the two can later differ.
        this.confPhoneNum = mobile;
        this.subscriberState = subscriberState;
    }

    /**
     * Same as the three-argument constructor, plus the join-date string. The two four-argument
     * constructors differ only by parameter types: (String, String, String, int) here and (String,
     * String, int, int) above.
     */
    public MemberStateBean(String time, String memberName, String mobile, int memberRole) {
        this.memberName = memberName;
        this.mobile = mobile;
        this.memberRole = memberRole;
        this.confPhoneNum = mobile;
        this.time = time;
    }

    public long getSimbaID() {
        return simbaID;
    }

    public void setSimbaID(long simbaID) {
        this.simbaID = simbaID;
    }

    public long getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(long bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isManualInput() {
        return isManualInput;
    }

    public void setManualInput(boolean manualInput) {
        this.isManualInput = manualInput;
    }

    public String getConfPhoneNum() {
        return confPhoneNum;
    }

    public void setConfPhoneNum(String confPhoneNum) {
        this.confPhoneNum = confPhoneNum;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public int getSubscriberState() {
        return subscriberState;
    }

    public void setSubscriberState(int subscriberState) {
        this.subscriberState = subscriberState;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }


    /**
     * 会议成员bean
     *
     * @param memberName  成员的名字
     * @param mobile      成员的手机号
     * @param memberRole  成员的角色
     */
    public MemberStateBean(String memberName, String mobile, int memberRole) {
        this.memberName = memberName;
        this.mobile = mobile;
        this.memberRole = memberRole;
        this.confPhoneNum = mobile;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        // Example: with simbaIDs 0 and 0 the id test fails, so mobiles "a" and "a" decide the
        // result and it is true. With simbaIDs 5 and 5 the result is true even if the mobiles
        // differ.
        MemberStateBean memberStateBean = (MemberStateBean) obj;

        // Two members are equal when their non-zero simbaIDs match, or when this mobile is
        // non-null and equals the other's. Either match is enough.
        return (simbaID != 0 && simbaID == memberStateBean.simbaID) || (mobile != null && mobile.equals(memberStateBean.mobile));
    }

    @Override
    public int hashCode() {
        // Equality matches on id or on mobile, so no field can feed the hash; all members share one.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly. A new
        // field goes in at the same position in both.
        dest.writeString(this.memberName);
        dest.writeString(this.mobile);
        dest.writeInt(this.memberRole);
        dest.writeInt(this.subscriberState);
        dest.writeLong(this.enterTime);
        dest.writeString(this.confPhoneNum);
        dest.writeLong(this.simbaID);
        dest.writeLong(this.bindMobile);
        dest.writeString(this.time);
        // The boolean is written as one byte, 1 or 0, and the reader turns it back into a boolean
        // by testing != 0.
        dest.writeByte(this.isManualInput ? (byte) 1 : (byte) 0);
        dest.writeLong(this.contactId);
    }

    @Override
    public String toString() {
        // Every field is printed, including the ids and phone numbers.
        return "MemberStateBean{" +
                "memberName='" + memberName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", memberRole=" + memberRole +
                ", subscriberState=" + subscriberState +
                ", enterTime=" + enterTime +
                ", confPhoneNum='" + confPhoneNum + '\'' +
                ", simbaID=" + simbaID +
                ", bindMobile=" + bindMobile +
                ", time='" + time + '\'' +
                ", isManualInput=" + isManualInput +
                ", contactId=" + contactId +
                '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any change in order shifts
     * every field read after it into the wrong slot.
     */
    protected MemberStateBean(Parcel in) {
        this.memberName = in.readString();
        this.mobile = in.readString();
        this.memberRole = in.readInt();
        this.subscriberState = in.readInt();
        this.enterTime = in.readLong();
        this.confPhoneNum = in.readString();
        this.simbaID = in.readLong();
        this.bindMobile = in.readLong();
        this.time = in.readString();
        this.isManualInput = in.readByte() != 0;
        this.contactId = in.readLong();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the bean from a
     * Parcel. newArray supplies typed arrays when a list of members is read.
     */
    public static final Creator<MemberStateBean> CREATOR = new Creator<MemberStateBean>() {
        @Override
        public MemberStateBean createFromParcel(Parcel source) {
            return new MemberStateBean(source);
        }

        @Override
        public MemberStateBean[] newArray(int size) {
            return new MemberStateBean[size];
        }
    };

}
