/*
 * Gson maps a JSON object onto these fields: a group's number, its editable text details (avatar,
 * bulletin, name, synopsis) and three integer flags. The class does no checking, and each accessor
 * reads or writes one field directly.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupInfoModify {
    /**
     * String fields stay null when their key is missing, so a reader cannot tell an absent value
     * from an explicit JSON null.
     */
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("bulletin")
    private String mBulletin;
    @SerializedName("groupNumber")
    private long mGroupNumber;
    /**
     * The int flags default to 0 when absent, and this class gives no meaning to their values.
     */
    @SerializedName("identityVerification")
    private int mIdentityVerification;
    /**
     * The Java names follow the spelling of the JSON keys "memberIvitationFlag" and
     * "openIvitation"; the annotation values must keep matching the payload, or Gson will stop
     * binding these fields.
     */
    @SerializedName("memberIvitationFlag")
    private int mMemberIvitationFlag;
    @SerializedName("name")
    private String mName;
    @SerializedName("openIvitation")
    private int mOpenIvitation;
    @SerializedName("synopsis")
    private String mSynopsis;

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getBulletin() {
        return mBulletin;
    }

    public void setBulletin(String bulletin) {
        mBulletin = bulletin;
    }

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }

    public int getIdentityVerification() {
        return mIdentityVerification;
    }

    public void setIdentityVerification(int identityVerification) {
        mIdentityVerification = identityVerification;
    }

    public int getMemberIvitationFlag() {
        return mMemberIvitationFlag;
    }

    public void setMemberIvitationFlag(int memberIvitationFlag) {
        mMemberIvitationFlag = memberIvitationFlag;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getOpenIvitation() {
        return mOpenIvitation;
    }

    public void setOpenIvitation(int openIvitation) {
        mOpenIvitation = openIvitation;
    }

    public String getSynopsis() {
        return mSynopsis;
    }

    public void setSynopsis(String synopsis) {
        mSynopsis = synopsis;
    }
}
