/*
 * Gson model for a public-profile change, with keys bound to m-prefixed fields by @SerializedName.
 * UserPublicModifyOperator reads it, looks up the local row by getUserNumber, and copies the
 * nickname, avatar, signature and sex value into that row.
 */
package pro.simba.domain.notify.parser.syncmsg.user.model;

import com.google.gson.annotations.SerializedName;

public class UserPublicModify {
    @SerializedName("userNumber")
    private long mUserNumber;

    @SerializedName("nickName")
    private String mNickName;

    /**
     * Raw int. The operator converts it with Sex.findByValue, so a value that method does not
     * recognise is passed on as whatever it returns.
     */
    @SerializedName("sex")
    private int mSex;

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("personalSignature")
    private String mPersonalSignature;

    //=================================get set====================================
    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getPersonalSignature() {
        return mPersonalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        mPersonalSignature = personalSignature;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
