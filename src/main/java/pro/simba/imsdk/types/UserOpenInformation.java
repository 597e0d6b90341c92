/*
 * Whether a user's information is open to others: 0 allows, 1 disallows, and -1 marks an invalid
 * option.
 */
package pro.simba.imsdk.types;

public enum UserOpenInformation {
	USER_OPEN_INFORMATION_NULL(-1),			/*非法用户信息选项*/
	USER_OPEN_INFORMATION_ENABLE(0),		/*允许开放*/
	USER_OPEN_INFORMATION_DISABLE(1);		/*不允许开放*/

	private final int value;
	private UserOpenInformation(int value) {
	this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Codes outside -1 to 1 return null; findByValue(2) gives null.
	 */
	public static UserOpenInformation findByValue(int value) {
		switch (value) {
		case -1:
			return UserOpenInformation.USER_OPEN_INFORMATION_NULL;
		case 0:
			return UserOpenInformation.USER_OPEN_INFORMATION_ENABLE;
		case 1:
			return UserOpenInformation.USER_OPEN_INFORMATION_DISABLE;
		default:
			return null;
		}
	}
};
