/*
 * Mutable bean carrying one user's setting for one group: the group and user numbers plus a
 * reminder strategy and a reminder value of imsdk types. The two reminder fields are set
 * independently and stay null until set.
 */
package pro.simba.domain.notify.parser.group.sync;

import pro.simba.imsdk.types.Reminder;
import pro.simba.imsdk.types.ReminderStrategy;

public class GroupSetupModify
{
	private long groupNumber;
	private long userNumber;
	private ReminderStrategy reminderStrategy;
	private Reminder reminder;

	public long getGroupNumber()
	{
		return groupNumber;
	}

	public void setGroupNumber(long groupNumber)
	{
		this.groupNumber = groupNumber;
	}

	public long getUserNumber()
	{
		return userNumber;
	}

	public void setUserNumber(long userNumber)
	{
		this.userNumber = userNumber;
	}

	public ReminderStrategy getReminderStrategy()
	{
		return reminderStrategy;
	}

	public void setReminderStrategy(ReminderStrategy reminderStrategy)
	{
		this.reminderStrategy = reminderStrategy;
	}

	public Reminder getReminder()
	{
		return reminder;
	}

	public void setReminder(Reminder reminder)
	{
		this.reminder = reminder;
	}
}
