/*
 * Maps group notification off and on to the codes 0 and 1; unlike the other enums here, it has no
 * -1 constant.
 */
package pro.simba.imsdk.types;

/**
 * 群消息通知状态枚举类
 */
public enum GroupNotifyState {
	DISABLED(0), ENABLED(1);
	
	private final int value;
	
	private GroupNotifyState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
	public static GroupNotifyState findByValue(int value) {
        // Any code other than 0 or 1, including -1, returns null.
        switch (value) {
            case 0:
                return DISABLED;
            case 1:
                return ENABLED;
            default:
                return null;
        }
    }
}
