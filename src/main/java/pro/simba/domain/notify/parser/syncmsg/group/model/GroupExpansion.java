/*
 * Carries a group number and a group size that Gson reads from a JSON payload, with plain
 * accessors.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupExpansion {
    /**
     * Both fields are Strings, unlike the long group numbers in the other models, so callers parse
     * them themselves, and a missing key leaves null rather than 0.
     */
    @SerializedName("groupNumber")
    private String mGroupNumber;
    @SerializedName("groupSize")
    private String mGroupSize;

    public String getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        mGroupNumber = groupNumber;
    }

    public String getGroupSize() {
        return mGroupSize;
    }

    public void setGroupSize(String groupSize) {
        mGroupSize = groupSize;
    }
}
