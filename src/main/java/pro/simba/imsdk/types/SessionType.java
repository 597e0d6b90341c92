/*
 * Conversation kind, user or group, encoded as 1 or 2, with 0 for unknown.
 */
package pro.simba.imsdk.types;

public enum SessionType {
	SESSION_TYPE_UNKNOWN(0),
	SESSION_TYPE_USER(1),
	SESSION_TYPE_GROUP(2);
	
	private final int value;

	private SessionType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static SessionType findByValue(int value) {
		switch (value) {
		case 0:
			return SessionType.SESSION_TYPE_UNKNOWN;
		case 1:
			return SessionType.SESSION_TYPE_USER;
		case 2:
			return SessionType.SESSION_TYPE_GROUP;
		// Unrecognized codes map to SESSION_TYPE_UNKNOWN instead of null.
		default:
			return SessionType.SESSION_TYPE_UNKNOWN;
		}
	}
}
