/*
 * Holds one enterprise member's profile as a plain bean: a composite id, contact details, state,
 * sex, avatar and search strings, with identity, state and sex typed by the SDK's own types. Each
 * getter and setter touches one field. Nothing keeps id in step with enterId and userNumber except
 * an explicit generatePrimaryKey call.
 */
package pro.simba.db.enter.bean;

import pro.simba.imsdk.types.BuddyIdentity;
import pro.simba.imsdk.types.Sex;
import pro.simba.imsdk.types.UserState;

/**
 * One member of an enterprise, keyed by enterprise id and user number.
 */
public class EnterUserTable {
    /**
     * Set by generatePrimaryKey or the constructor. The constructor stores it as given, without
     * checking it against enterId and userNumber.
     */
    private String id;
    private long enterId;
    private long userNumber;
    private String realName;
    /**
     * identity, state and sex use SDK types, and a null in any of them stays null here.
     */
    private BuddyIdentity identity;
    private String staffid;
    private String officePhome;
    private String officePhomeExt;
    private String fax;
    private String email;
    private String mobile;
    private UserState state;
    private Sex sex;
    private String avatar;
    private String personalSignature;
    /**
     * pinyin and pinyin2 are plain strings that callers set. Nothing here derives them from
     * realName.
     */
    private String pinyin;
    private String pinyin2;
    /**
     * extend is stored and returned unchanged; this bean gives it no structure.
     */
    private String extend;

    public EnterUserTable() {
    }

    /**
     * Arguments follow field order. Thirteen are Strings and the two ids are adjacent longs, so a
     * swapped pair among either still compiles.
     */
    public EnterUserTable(String id, long enterId, long userNumber, String realName, BuddyIdentity identity, String staffid, String officePhome, String officePhomeExt, String fax, String email, String mobile, UserState state, Sex sex, String avatar, String personalSignature, String pinyin, String pinyin2, String extend) {
        this.id = id;
        this.enterId = enterId;
        this.userNumber = userNumber;
        this.realName = realName;
        this.identity = identity;
        this.staffid = staffid;
        this.officePhome = officePhome;
        this.officePhomeExt = officePhomeExt;
        this.fax = fax;
        this.email = email;
        this.mobile = mobile;
        this.state = state;
        this.sex = sex;
        this.avatar = avatar;
        this.personalSignature = personalSignature;
        this.pinyin = pinyin;
        this.pinyin2 = pinyin2;
        this.extend = extend;
    }

    /**
     * The key is enterId and userNumber joined by "_", e.g. 7 and 1001 give "7_1001".
     */
    public void generatePrimaryKey() {
        // Because the long is followed by a String, + concatenates rather than adds; enterId +
        // userNumber + "_" would add the two numbers first. Call this after both fields are set,
        // since the setters do not refresh id.
        this.id = enterId + "_" + userNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
    }

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public BuddyIdentity getIdentity() {
        return identity;
    }

    public void setIdentity(BuddyIdentity identity) {
        this.identity = identity;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getOfficePhome() {
        return officePhome;
    }

    public void setOfficePhome(String officePhome) {
        this.officePhome = officePhome;
    }

    public String getOfficePhomeExt() {
        return officePhomeExt;
    }

    public void setOfficePhomeExt(String officePhomeExt) {
        this.officePhomeExt = officePhomeExt;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public UserState getState() {
        return state;
    }

    public void setState(UserState state) {
        this.state = state;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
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

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
