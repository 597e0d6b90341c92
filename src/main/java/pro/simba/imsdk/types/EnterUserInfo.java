/*
 * Holds one user's enterprise-specific profile: enterprise id, user number, real name, identity,
 * staff number, office phone and extension, fax, email, mobile, state and an extension string.
 * Strings default to "" and numbers to 0. identity and state start at BUDDY_IDENTITY_STAFF and
 * USER_STATE_NORMAL, so every getter returns non-null on a fresh instance. Setters keep their
 * argument as is, with no format checks on phone numbers or email.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterUserInfo
 * @Description: 企业用户信息
 */
public class EnterUserInfo {
    /** 企业ID */
    private int enterId;
    /** 用户号码 */
    private int userNumber;
    /** 真实姓名*/
    private String realName;
    /** 用户身份 */
    private BuddyIdentity identity;
    /** 工号 */
    private String staffid;
    /** 办公电话 */
    private String officePhone;
    /** 办公电话分机 */
    private String officePhoneExt;
    /** 传真 */
    private String fax;
    /** 电子邮件 */
    private String email;
    /** 手机 */
    private String mobile;
    /** 用户状态 */
    private UserState state;
    /** 扩展字段 */
    private String extend;

    /**
     * Uses the same identity and state defaults as EnterUserTree, so both types agree on a fresh
     * user. Changing one without the other would make freshly built records of the two types
     * disagree.
     */
    public EnterUserInfo() {
        this.enterId = 0;
        this.userNumber = 0;
        this.realName = "";
        this.identity = BuddyIdentity.BUDDY_IDENTITY_STAFF;
        this.staffid = "";
        this.officePhone = "";
        this.officePhoneExt = "";
        this.fax = "";
        this.email = "";
        this.mobile = "";
        this.state = UserState.USER_STATE_NORMAL;
        this.extend = "";
    }

    public int getEnterId() {
        return enterId;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Returns the enum held in the field. Unlike the short identity code in DepartmentUserTree and
     * DeptMemberInfo, this one is typed as BuddyIdentity.
     */
    public BuddyIdentity getIdentity() {
        return identity;
    }

    public String getStaffid() {
        return staffid;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getOfficePhoneExt() {
        return officePhoneExt;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public UserState getState() {
        return state;
    }

    public String getExtend() {
        return extend;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdentity(BuddyIdentity identity) {
        this.identity = identity;
    }

    /**
     * staffid is free text, and no code here ties it to userNumber.
     */
    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setOfficePhoneExt(String officePhoneExt) {
        this.officePhoneExt = officePhoneExt;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setState(UserState state) {
        this.state = state;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
