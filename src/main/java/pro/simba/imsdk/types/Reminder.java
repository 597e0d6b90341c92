/*
 * Whether messages trigger a reminder. The codes run opposite to a true/false reading: 0 means
 * remind and 1 means do not.
 */
package pro.simba.imsdk.types;

public enum Reminder {
	REMINDER_NULL(-1),					/*消息提醒方式非法*/
	REMINDER_YES(0),					/*消息提醒*/
	REMINDER_NO(1);						/*消息不提醒*/

	private final int value;
	private Reminder(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	public static Reminder findByValue(int value) {
		switch (value) {
		case -1:
			return Reminder.REMINDER_NULL;
		case 0:
			return Reminder.REMINDER_YES;
		case 1:
			return Reminder.REMINDER_NO;
		// Any other code returns null.
		default:
			return null;
		}
	}
};
