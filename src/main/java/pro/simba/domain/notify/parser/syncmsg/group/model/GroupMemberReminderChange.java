/*
 * Gson binds a group number and a reminder value from JSON into two String fields with plain
 * accessors.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupMemberReminderChange {
    /**
     * Both fields are Strings, unlike GroupSetupModify where reminder is an int, so they are null
     * when absent and must be parsed before any numeric use.
     */
    @SerializedName("groupNumber")
    private String mGroupNumber;
    @SerializedName("reminder")
    private String mReminder;

    public String getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        mGroupNumber = groupNumber;
    }

    public String getReminder() {
        return mReminder;
    }

    public void setReminder(String reminder) {
        mReminder = reminder;
    }
}
