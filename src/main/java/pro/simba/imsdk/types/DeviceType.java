/*
 * Maps device kinds to the integer codes 0, 1, 2 and 4 and back again.
 */
package pro.simba.imsdk.types;

/**
 * 设备类型
 *
 */
public enum   DeviceType 
{
	/** 未知设备类型 */
	DEVICE_UNKNOWN(0),
	/** Windows */
	DEVICE_TYPE_WINDOWS(1),
	/** iOS */
	DEVICE_TYPE_IOS(2),
	/** Android */
	CLIENT_TYPE_ANDRIOD(4);
	public int getValue() {
		return this.value;
	}

	/**
	 * Any code without a constant, such as 3 or -1, falls to DEVICE_UNKNOWN, so this lookup never
	 * returns null.
	 */
	public static  DeviceType findByValue(int value)
	{
		switch (value) {
			case 0:
				return DEVICE_UNKNOWN;
			case 1:
				return DEVICE_TYPE_WINDOWS;
			case 2:
				return DEVICE_TYPE_IOS;
			case 4:
				return CLIENT_TYPE_ANDRIOD;
			default:
				return DEVICE_UNKNOWN;

		}
	}

	private  DeviceType(int value) {
		this.value = value;
	}

	private final int value;

}
