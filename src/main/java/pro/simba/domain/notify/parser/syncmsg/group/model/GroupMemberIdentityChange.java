/*
 * Records a new identity value for one user in one group, as Gson reads it from the groupNumber,
 * memberIdentity and userNumber keys.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupMemberIdentityChange {
    @SerializedName("groupNumber")
    private long mGroupNumber;
    /**
     * memberIdentity keeps the raw int from the payload; an absent key leaves 0, which callers
     * cannot tell apart from an explicit 0.
     */
    @SerializedName("memberIdentity")
    private int mMemberIdentity;
    @SerializedName("userNumber")
    private long mUserNumber;

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }

    public int getMemberIdentity() {
        return mMemberIdentity;
    }

    public void setMemberIdentity(int memberIdentity) {
        mMemberIdentity = memberIdentity;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
