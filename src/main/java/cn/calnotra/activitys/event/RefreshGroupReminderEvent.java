/*
 * Event pairing a group id with a reminder flag, both set by the constructor.
 */
package cn.calnotra.activitys.event;

public class RefreshGroupReminderEvent {
    public long gid;
    public boolean isReminder;

    public RefreshGroupReminderEvent(long gid, boolean reminder){
        this.gid = gid;
        this.isReminder = reminder;
    }
}
