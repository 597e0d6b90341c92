/*
 * Whether strangers may add the user as a friend: 0 agrees, 1 refuses, and -1 marks an invalid
 * setting.
 */
package pro.simba.imsdk.types;

public enum RefuseStranger {
	REFUSE_STRANGER_NULL(-1),			/*非法拒绝陌生人选项*/
	REFUSE_STRANGER_AGREE(0),			/*同意陌生人添加好友*/
	REFUSE_STRANGER_DISAGREE(1);		/*拒绝陌生人添加好友*/

	private final int value;
	private RefuseStranger(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	public static RefuseStranger findByValue(int value) {
		switch (value) {
		case -1:
			return RefuseStranger.REFUSE_STRANGER_NULL;
		case 0:
			return RefuseStranger.REFUSE_STRANGER_AGREE;
		case 1:
			return RefuseStranger.REFUSE_STRANGER_DISAGREE;
		// Other codes, such as 2, return null rather than REFUSE_STRANGER_NULL.
		default:
			return null;
		}
	}
};
