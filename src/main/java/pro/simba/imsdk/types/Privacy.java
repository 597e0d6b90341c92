/*
 * Visibility levels for a user privacy item, from self only (0) to everyone (2), with -1 marking
 * an item that does not exist.
 */
package pro.simba.imsdk.types;

public enum Privacy {
	PRIVACY_NULL(-1),	/*用户隐私项不存在*/
	PRIVACY_SELF(0),	/*仅对自己可见*/
	PRIVACY_FRIEND(1),	/*仅对好友可见*/
	PRIVACY_ALL(2);	/*对所有人可见*/
	
	private final int value;
	private Privacy(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes outside -1 to 2 return null, which is distinct from PRIVACY_NULL.
	 */
	public static Privacy findByValue(int value) {
		switch (value) {
		case -1:
			return Privacy.PRIVACY_NULL;
		case 0:
			return Privacy.PRIVACY_SELF;
		case 1:
			return Privacy.PRIVACY_FRIEND;
		case 2:
			return Privacy.PRIVACY_ALL;
		default:
			return null;
		}
	}
}
