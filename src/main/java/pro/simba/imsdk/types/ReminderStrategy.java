/*
 * Ways a reminder is shown: a popup, a flashing taskbar or desktop icon, a count on the icon, or a
 * red dot. These are coded 0 to 3, with -1 as the NULL strategy.
 */
package pro.simba.imsdk.types;

public enum ReminderStrategy {
	REMINDER_STRATEGY_NULL(-1),
	REMINDER_STRATEGY_POPUP(0),		/*弹窗提醒*/
	REMINDER_STRATEGY_FLASHING(1),	/*任务栏/桌面图标闪动*/
	REMINDER_STRATEGY_NUMBER(2),	/*任务栏/桌面图标显示数量提醒*/
	REMINDER_STRATEGY_MASK(3);		/*任务栏/桌面图标显示小红点提醒*/
	
	private final int value;
	private ReminderStrategy(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes outside -1 to 3 return null, so findByValue(4) yields null.
	 */
	public static ReminderStrategy findByValue(int value) {
		switch (value) {
		case -1:
			return ReminderStrategy.REMINDER_STRATEGY_NULL;
		case 0:
			return ReminderStrategy.REMINDER_STRATEGY_POPUP;
		case 1:
			return ReminderStrategy.REMINDER_STRATEGY_FLASHING;
		case 2:
			return ReminderStrategy.REMINDER_STRATEGY_NUMBER;
		case 3:
			return ReminderStrategy.REMINDER_STRATEGY_MASK;
		default:
			return null;
		}
	}
};
