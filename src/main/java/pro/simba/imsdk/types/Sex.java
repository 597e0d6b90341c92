/*
 * Gender values with int codes -1 to 3. SEX_UNKNOWN (0) is a separate value from both SEX_SECRET
 * (3) and SEX_NULL (-1).
 */
package pro.simba.imsdk.types;

public enum Sex {
	SEX_NULL(-1),
	SEX_UNKNOWN(0),
	SEX_MALE(1),
	SEX_FEMALE(2),
	SEX_SECRET(3);
	
	private final int value;
	private Sex(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes outside -1 to 3 return null.
	 */
	public static Sex findByValue(int value) {
		switch (value) {
		case -1:
			return Sex.SEX_NULL;
		case 0:
			return Sex.SEX_UNKNOWN;
		case 1:
			return Sex.SEX_MALE;
		case 2:
			return Sex.SEX_FEMALE;
		case 3:
			return Sex.SEX_SECRET;
		default:
			return null;
		}
	}
};
