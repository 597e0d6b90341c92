/*
 * Actions on an entry in the recent session list, namely pinning, unpinning, clearing its badge or
 * removing it, each tied to an int code.
 */
package pro.simba.imsdk.types;

public enum RecentSessionOption {
	UNKNOWN(0),
	FIX_STICK(1),
	UNDO_FIX_STICK(2),
	CLEAR_BADGE(3),
	REMOVE_CONTACT(4);
			
	private final int value;
	private RecentSessionOption(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	public static RecentSessionOption findByValue(int value) {
		switch (value) {
		case 0:
			return RecentSessionOption.UNKNOWN;
		case 1:
			return RecentSessionOption.FIX_STICK;
		case 2:
			return RecentSessionOption.UNDO_FIX_STICK;
		case 3:
			return RecentSessionOption.CLEAR_BADGE;
		case 4:
			return RecentSessionOption.REMOVE_CONTACT;
		// Unknown codes map to UNKNOWN, the same constant as code 0, so the results of
		// findByValue(7) and findByValue(0) cannot be told apart afterward.
		default:
			return RecentSessionOption.UNKNOWN;
		}
	}
}
