/*
 * Converts presence states to and from the int codes 0 to 5.
 */
package pro.simba.imsdk.types;

public enum IMStatus{
	IMSTATUS_OFFLINE(0),		/*下线*/
	IMSTATUS_ONLINE(1),			/*在线*/
	IMSTATUS_BUSY(2),			/*繁忙*/
	IMSTATUS_LEAVE(3),			/*离开*/
	IMSTATUS_HIDE(4),				/*隐身*/
	IMSTATUS_PUSHNOTIFY(5);		/*推送伪在线*/
	
	private final int value;
	private IMStatus(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Unknown codes never produce null: findByValue(9) or findByValue(-1) falls back to
	 * IMSTATUS_OFFLINE, so an unrecognized status reads as offline.
	 */
	public static IMStatus findByValue(int value) {
		switch (value) {
		case 0:
			return IMStatus.IMSTATUS_OFFLINE;
		case 1:
			return IMStatus.IMSTATUS_ONLINE;
		case 2:
			return IMStatus.IMSTATUS_BUSY;
		case 3:
			return IMStatus.IMSTATUS_LEAVE;
		case 4:
			return IMStatus.IMSTATUS_HIDE;
		case 5:
			return IMStatus.IMSTATUS_PUSHNOTIFY;
		default:
			return IMStatus.IMSTATUS_OFFLINE;
		}
	}
}
