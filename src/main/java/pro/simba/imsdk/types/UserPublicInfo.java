/*
 * Holds a user's public profile as a mutable bean: user number, nickname, personal signature, sex,
 * avatar and an extension string. The constructor gives every field a neutral value. Each getter
 * and setter reads or writes one field with no checks or conversions.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: UserPublicInfo
 * @Description: 用户公共信息
 */
public class UserPublicInfo {
    /**
     * User number; it is 0 after construction until setUserNumber is called.
     */
    private int userNumber;
    private String nickName;
    private String personalSignature;
    /**
     * Starts as Sex.SEX_UNKNOWN rather than null, so getSex on a new object always returns a
     * constant.
     */
    private Sex sex;
    private String avatar;
    /**
     * Free-form extension text; this class stores it as an opaque string and never parses it.
     */
    private String extend;

    /**
     * Sets strings to empty and sex to unknown, so a freshly built object returns no null from any
     * getter.
     */
    public UserPublicInfo() {
        this.userNumber = 0;
        this.nickName = "";
        this.personalSignature = "";
        this.sex = Sex.SEX_UNKNOWN;
        this.avatar = "";
        this.extend = "";
    }

    /**
     * 获取用户号码
     *
     * @return
     */
    public int getUserNumber() {
        return this.userNumber;
    }

    /**
     * 获取用户昵称
     *
     * @return
     */
    public String getNickName() {
        return this.nickName;
    }

    /**
     * 获取用户个签
     *
     * @return
     */
    public String getPersonalSignature() {
        return this.personalSignature;
    }

    /**
     * 获取用户性别
     *
     * @return
     */
    public Sex getSex() {
        return this.sex;
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public String getAvatar() {
        return this.avatar;
    }

    /**
     * 获取用户扩展信息
     *
     * @return
     */
    public String getExtend() {
        return this.extend;
    }

    /**
     * 设置用户号码
     *
     * @param userNumber
     */
    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * 设置用户昵称
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        // Stores the argument as given, so passing null replaces the empty default and getNickName
        // then returns null.
        this.nickName = nickName;
    }

    /**
     * 设置用户个签
     *
     * @param personalSignature
     */
    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    /**
     * 设置用户性别
     *
     * @param sex
     */
    public void setSex(Sex sex) {
        this.sex = sex;
    }

    /**
     * 设置用户头像
     *
     * @param avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 设置用户扩展信息
     *
     * @param extend
     */
    public void setExtend(String extend) {
        this.extend = extend;
    }
}
