/*
 * Gson binds a talk ban for one user in one group: the group and user numbers, a forbid flag and a
 * duration.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupMemberForbidChange {
    /**
     * duration is a raw long; no unit is fixed by this code, and an absent key leaves 0.
     */
    @SerializedName("duration")
    private long mDuration;
    /**
     * forbidTalk is a Boolean wrapper, not a boolean, so it is null when the key is missing, and
     * unboxing getForbidTalk() into a boolean would then throw NullPointerException.
     */
    @SerializedName("forbidTalk")
    private Boolean mForbidTalk;
    @SerializedName("groupNumber")
    private long mGroupNumber;
    @SerializedName("userNumber")
    private long mUserNumber;

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public Boolean getForbidTalk() {
        return mForbidTalk;
    }

    public void setForbidTalk(Boolean forbidTalk) {
        mForbidTalk = forbidTalk;
    }

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
