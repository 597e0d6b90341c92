/*
 * Holds one JSON payload that Gson binds through the SerializedName keys, pairing a group number
 * with an all-forbid-talk value; the accessors only read or write the two fields.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupAllForbidChange {
    @SerializedName("groupNumber")
    private long mGroupNumber;
    /**
     * Stored as an int, not a boolean, so the number in the payload is kept as given; a missing
     * key leaves 0.
     */
    @SerializedName("allForbidTalk")
    private int mAllForbidTalk;

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }

    public int getAllForbidTalk() {
        return mAllForbidTalk;
    }

    public void setAllForbidTalk(int allForbidTalk) {
        mAllForbidTalk = allForbidTalk;
    }
}
