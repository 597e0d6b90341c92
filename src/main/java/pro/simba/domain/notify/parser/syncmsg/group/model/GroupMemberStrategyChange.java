/*
 * Gson binds a group number and a strategy value from JSON, both as Strings.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupMemberStrategyChange {
    /**
     * Because the fields are Strings, a missing key yields null, and any numeric meaning must be
     * parsed by the caller.
     */
    @SerializedName("groupNumber")
    private String mGroupNumber;
    @SerializedName("strategy")
    private String mStrategy;

    public String getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        mGroupNumber = groupNumber;
    }

    public String getStrategy() {
        return mStrategy;
    }

    public void setStrategy(String strategy) {
        mStrategy = strategy;
    }
}
