/*
 * Connection states with int codes 0 to 2, for conversion to and from numbers.
 */
package pro.simba.imsdk.types;

public enum NetworkStatus {
	CONNECTED(0),				/**< 已经连接 */
	CONNECTING(1),				/**< 连接中 */
	DISCONNECT(2);				/**< 未连接 */


	private final int value;
	private NetworkStatus(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Any other code returns null; findByValue(3) gives null.
	 */
	public static NetworkStatus findByValue(int value) {
		switch (value) {
		case 0:
			return NetworkStatus.CONNECTED;
		case 1:
			return NetworkStatus.CONNECTING;
		case 2:
			return NetworkStatus.DISCONNECT;
		default:
			return null;
		}
	}
}
