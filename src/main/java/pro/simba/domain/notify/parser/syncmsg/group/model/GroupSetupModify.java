/*
 * Holds one user's settings change in one group, bound by Gson from the groupNumber, reminder,
 * reminderStrategy and userNumber keys.
 */
package pro.simba.domain.notify.parser.syncmsg.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupSetupModify {
    @SerializedName("groupNumber")
    private long mGroupNumber;
    /**
     * reminder and reminderStrategy are ints here, whereas GroupMemberReminderChange and
     * GroupMemberStrategyChange carry similar keys as Strings; both default to 0 when absent.
     */
    @SerializedName("reminder")
    private int mReminder;
    @SerializedName("reminderStrategy")
    private int mReminderStrategy;
    /**
     * userNumber identifies whose setting changed, alongside groupNumber.
     */
    @SerializedName("userNumber")
    private long mUserNumber;

    public long getGroupNumber() {
        return mGroupNumber;
    }

    public void setGroupNumber(long groupNumber) {
        mGroupNumber = groupNumber;
    }

    public int getReminder() {
        return mReminder;
    }

    public void setReminder(int reminder) {
        mReminder = reminder;
    }

    public int getReminderStrategy() {
        return mReminderStrategy;
    }

    public void setReminderStrategy(int reminderStrategy) {
        mReminderStrategy = reminderStrategy;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
