/*
 * Holds the compact user entry that EnterFileInfo lists under users: number, real name, personal
 * signature, sex, avatar, identity and state. Strings default to "", and the three enum fields
 * default to SEX_UNKNOWN, BUDDY_IDENTITY_STAFF and USER_STATE_NORMAL, so no getter returns null on
 * a fresh instance.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterUserTree
 * @Description: 企业用户信息
 */
public class EnterUserTree {
    /** 用户号码 */
    private int userNumber;
    /** 真实姓名 */
    private String realName;
    /** 个性签名 */
    private String personalSignature;
    /** 性别 */
    private Sex sex;
    /** 头像 */
    private String avatar;
    /** 用户身份 */
    private BuddyIdentity identity;
    /** 用户状态 */
    private UserState state;

    /**
     * This type carries no enterprise id, unlike EnterUserInfo; the id sits on the EnterFileInfo
     * that holds the list.
     */
    public EnterUserTree() {
        this.userNumber = 0;
        this.realName = "";
        this.personalSignature = "";
        this.sex = Sex.SEX_UNKNOWN;
        this.avatar = "";
        this.identity = BuddyIdentity.BUDDY_IDENTITY_STAFF;
        this.state = UserState.USER_STATE_NORMAL;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public String getRealName() {
        return realName;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public Sex getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public BuddyIdentity getIdentity() {
        return identity;
    }

    public UserState getState() {
        return state;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    /**
     * avatar is kept as a plain string; no parsing or loading happens here.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIdentity(BuddyIdentity identity) {
        this.identity = identity;
    }

    public void setState(UserState state) {
        this.state = state;
    }
}
