/*
 * Carries a new member alias for one user in one group, filled by Gson from the groupNumber,
 * memberAlias and userNumber keys.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupMemberAliasModify {
    @SerializedName("groupNumber")
    private long mGroupNumber;
    /**
     * A null alias means the key was absent or null in the JSON; this class does not tell the two
     * apart.
     */
    @SerializedName("memberAlias")
    private String mMemberAlias;
    @SerializedName("userNumber")
    private long mUserNumber;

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

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
