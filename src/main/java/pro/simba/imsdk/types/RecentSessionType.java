/*
 * Kind of peer behind a recent session, namely user, group or BIZ, as int codes 1 to 3, with 0 for
 * unknown.
 */
package pro.simba.imsdk.types;

public enum RecentSessionType {
	UNKNOWN(0),
	USER(1),
	GROUP(2),
	BIZ(3);
	
	private final int value;

	private RecentSessionType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static RecentSessionType findByValue(int value) {
		switch (value) {
		case 0:
			return RecentSessionType.UNKNOWN;
		case 1:
			return RecentSessionType.USER;
		case 2:
			return RecentSessionType.GROUP;
		case 3:
			return RecentSessionType.BIZ;
		// Codes outside 0 to 3 fall back to UNKNOWN rather than null.
		default:
			return RecentSessionType.UNKNOWN;
		}
	}
}
