/*
 * Plain bean for one user's profile row: a numeric user number, text fields for names, contact
 * details, birthday and introduction, and SDK enum types for sex and the privacy and authorization
 * settings. Nothing here checks, converts or derives a value; the full constructor and the setters
 * store their arguments as given, and the getters hand them back. The pinyin and pinyin2 strings
 * are stored beside nickName but are not computed from it in this class, so changing nickName does
 * not change them.
 */
package pro.simba.db.person.bean;

import pro.simba.imsdk.types.AuthorizeFlag;
import pro.simba.imsdk.types.RefuseStranger;
import pro.simba.imsdk.types.Sex;
import pro.simba.imsdk.types.UserOpenInformation;
import pro.simba.imsdk.types.UserOpenInvitation;

/**
 * The public and private details of one user, keyed by user number.
 */
public class UserInfoTable {
    /**
     * Numeric key of the row; 0 after the no-argument constructor.
     */
    private long userNumber;
    private String nickName;
    private String personalSignature;
    private String realName;
    /**
     * Enum fields from the SDK types package; each stays null until assigned, so readers must
     * handle null.
     */
    private Sex sex;
    private String avatar;
    private String mobile;
    private String homeTelephone;
    private String email;
    /**
     * Kept as free text; no date format is enforced here.
     */
    private String birthday;
    private String personalIntro;
    private AuthorizeFlag authorizeFlag;
    private UserOpenInvitation openIvitation;
    private UserOpenInformation openInformation;
    private RefuseStranger refuseStranger;
    /**
     * Extra text stored without parsing.
     */
    private String extend;
    private String pinyin;
    private String pinyin2;

    /**
     * Leaves every reference field null and userNumber 0, for code that fills the row through
     * setters.
     */
    public UserInfoTable() {
    }

    /**
     * Copies each argument into the field of the same name; nothing is checked, so null arguments
     * are stored as null.
     */
    public UserInfoTable(long userNumber, String nickName, String personalSignature, String realName, Sex sex, String avatar, String mobile, String homeTelephone, String email, String birthday, String personalIntro, AuthorizeFlag authorizeFlag, UserOpenInvitation openIvitation, UserOpenInformation openInformation, RefuseStranger refuseStranger, String extend, String pinyin, String pinyin2) {
        this.userNumber = userNumber;
        this.nickName = nickName;
        this.personalSignature = personalSignature;
        this.realName = realName;
        this.sex = sex;
        this.avatar = avatar;
        this.mobile = mobile;
        this.homeTelephone = homeTelephone;
        this.email = email;
        this.birthday = birthday;
        this.personalIntro = personalIntro;
        this.authorizeFlag = authorizeFlag;
        this.openIvitation = openIvitation;
        this.openInformation = openInformation;
        this.refuseStranger = refuseStranger;
        this.extend = extend;
        this.pinyin = pinyin;
        this.pinyin2 = pinyin2;
    }

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPersonalIntro() {
        return personalIntro;
    }

    public void setPersonalIntro(String personalIntro) {
        this.personalIntro = personalIntro;
    }

    public AuthorizeFlag getAuthorizeFlag() {
        return authorizeFlag;
    }

    public void setAuthorizeFlag(AuthorizeFlag authorizeFlag) {
        this.authorizeFlag = authorizeFlag;
    }

    /**
     * Getter and setter keep the field's spelling openIvitation, so anything that matches
     * properties by name must use that spelling.
     */
    public UserOpenInvitation getOpenIvitation() {
        return openIvitation;
    }

    public void setOpenIvitation(UserOpenInvitation openIvitation) {
        this.openIvitation = openIvitation;
    }

    public UserOpenInformation getOpenInformation() {
        return openInformation;
    }

    public void setOpenInformation(UserOpenInformation openInformation) {
        this.openInformation = openInformation;
    }

    public RefuseStranger getRefuseStranger() {
        return refuseStranger;
    }

    public void setRefuseStranger(RefuseStranger refuseStranger) {
        this.refuseStranger = refuseStranger;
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
