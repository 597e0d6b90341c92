/*
 * Kind of change in a recent session sync: code 0 adds or updates, and code 1 removes.
 */
package pro.simba.imsdk.types;

public enum RecentSessionSyncType {

	SessionSync_AddOrUpdate(0), SessionSync_Remove(1);

	private final int value;

	private RecentSessionSyncType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static RecentSessionSyncType findByValue(int value) {
		switch (value) {
		case 0:
			return RecentSessionSyncType.SessionSync_AddOrUpdate;
		case 1:
			return RecentSessionSyncType.SessionSync_Remove;
		default:
			// Any unrecognized code is treated as add-or-update, never as remove.
			return RecentSessionSyncType.SessionSync_AddOrUpdate;
		}
	}
}
