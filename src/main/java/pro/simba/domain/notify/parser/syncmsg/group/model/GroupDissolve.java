/*
 * Gson fills the single field from the "groupNumber" key; when the key is absent, the primitive
 * keeps its default of 0.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupDissolve {
    @SerializedName("groupNumber")
    private long mGroupNumber;

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }
}
