/*
 * Carries a new friend's profile as Gson parses it from a friend_add notice's data.
 * FriendSyncDispense copies each field into a FriendTable row and also puts the avatar into the
 * user image cache. Keys are mapped by @SerializedName, so the JSON key homePhone ends up as the
 * table's home telephone.
 */
package pro.simba.domain.notify.parser.syncmsg.friend.model;

import com.google.gson.annotations.SerializedName;

public class FriendAdd {
    @SerializedName("avatar")
    private String mAvatar;
    /**
     * Becomes the FriendTable key and the image-cache user id; when the key is absent it reads as
     * 0.
     */
    @SerializedName("friendNumber")
    private long mFriendNumber;
    @SerializedName("nickName")
    private String mNickName;
    @SerializedName("personalSignature")
    private String mPersonalSignature;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("homePhone")
    private String mHomePhone;
    /**
     * A raw integer code, turned into a Sex value by Sex.findByValue when stored; when the key is
     * absent it reads as 0.
     */
    @SerializedName("sex")
    private int mSex;
    /**
     * FriendSyncDispense uses it as the payload of the refresh event, not as a stored column.
     */
    @SerializedName("userNumber")
    private long mUserNumber;

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public long getFriendNumber() {
        return mFriendNumber;
    }

    public void setFriendNumber(long friendNumber) {
        mFriendNumber = friendNumber;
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

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setEmail(String mail) {
        this.mEmail = mail;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setHomePhone(String phone) {
        this.mHomePhone = phone;
    }

    public String getHomePhone() {
        return mHomePhone;
    }
}
