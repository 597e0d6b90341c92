/*
 * Describes one member joining a group, as Gson binds it from JSON. The group and user numbers
 * locate the member, and the avatar, alias, nickname and an integer identity describe them.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupMemberAdd {
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("groupNumber")
    private long mGroupNumber;
    /**
     * memberAlias and nickName come from separate keys, and either is null when its key is absent.
     */
    @SerializedName("memberAlias")
    private String mMemberAlias;
    /**
     * memberIdentity is the raw int from the payload and defaults to 0 when the key is missing.
     */
    @SerializedName("memberIdentity")
    private int mMemberIdentity;
    @SerializedName("nickName")
    private String mNickName;
    /**
     * userNumber is a primitive long, so an absent key reads as 0 rather than null.
     */
    @SerializedName("userNumber")
    private long mUserNumber;

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }

    public String getMemberAlias() {
        return mMemberAlias;
    }

    public void setMemberAlias(String memberAlias) {
        mMemberAlias = memberAlias;
    }

    public int getMemberIdentity() {
        return mMemberIdentity;
    }

    public void setMemberIdentity(int memberIdentity) {
        mMemberIdentity = memberIdentity;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
