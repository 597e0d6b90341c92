/*
 * Plain holder of one friend's profile, filled through the all-field constructor or the setters
 * and read through getters; the class computes nothing and checks nothing.
 */
package pro.simba.db.person.bean;

import pro.simba.imsdk.types.FriendState;
import pro.simba.imsdk.types.Sex;

/**
 * One friend of the user, keyed by the friend's user number.
 */
public class FriendTable {
    /**
     * A primitive long, so the key cannot be null and is 0 until it is set.
     */
    private long friendNumber;
    private String mobile;
    private String nickName;
    private String personalSignature;
    /**
     * sex and state are enums that stay null until set, so getSex and getState return null on an
     * object built by the no-argument constructor.
     */
    private Sex sex;
    private String avatar;
    private int fgroupId;
    private String friendAlias;
    private FriendState state;
    private String homeTelephone;
    private String email;
    private String extend;
    private String pinyin;
    private String pinyin2;

    /**
     * Leaves friendNumber and fgroupId 0 and every other field null.
     */
    public FriendTable() {
    }

    /**
     * Fourteen arguments are stored in field order; ten of them are Strings, so two swapped String
     * arguments, such as mobile and nickName, still compile and store the wrong values.
     */
    public FriendTable(long friendNumber, String mobile, String nickName, String personalSignature, Sex sex, String avatar, int fgroupId, String friendAlias, FriendState state, String homeTelephone, String email, String extend, String pinyin, String pinyin2) {
        this.friendNumber = friendNumber;
        this.mobile = mobile;
        this.nickName = nickName;
        this.personalSignature = personalSignature;
        this.sex = sex;
        this.avatar = avatar;
        this.fgroupId = fgroupId;
        this.friendAlias = friendAlias;
        this.state = state;
        this.homeTelephone = homeTelephone;
        this.email = email;
        this.extend = extend;
        this.pinyin = pinyin;
        this.pinyin2 = pinyin2;
    }

    public long getFriendNumber() {
        return friendNumber;
    }

    /**
     * Sets the key; nothing here checks it.
     */
    public void setFriendNumber(long friendNumber) {
        this.friendNumber = friendNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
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

    public int getFgroupId() {
        return fgroupId;
    }

    public void setFgroupId(int fgroupId) {
        this.fgroupId = fgroupId;
    }

    public String getFriendAlias() {
        return friendAlias;
    }

    public void setFriendAlias(String friendAlias) {
        this.friendAlias = friendAlias;
    }

    public FriendState getState() {
        return state;
    }

    public void setState(FriendState state) {
        this.state = state;
    }

    public String getHomeTelephone() {
        return homeTelephone;
    }

    public void setHomeTelephone(String homeTelephone) {
        this.homeTelephone = homeTelephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * pinyin and pinyin2 are stored as given; this class does not derive them from the names.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin2() {
        return pinyin2;
    }

    public void setPinyin2(String pinyin2) {
        this.pinyin2 = pinyin2;
    }
}
