/*
 * Holds only the number of the group whose membership changed; Gson fills it from "groupNumber"
 * and leaves 0 if the key is missing.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupMemberChange {
    @SerializedName("groupNumber")
    private long mGroupNumber;

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }
}
