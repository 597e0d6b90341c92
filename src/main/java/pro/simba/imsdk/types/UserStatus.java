/*
 * Plain holder for one user's online status on one device.
 */
package pro.simba.imsdk.types;

/**
 * 名称：UserStatus.java
 * 描述：用户在某一设备上的在线状态
 */
public class UserStatus {

	/**
	 * Defaults are uid 0, DEVICE_UNKNOWN and IMSTATUS_OFFLINE, so an unset entry reads as offline.
	 */
	private int uid = 0;									//用户号
	private DeviceType deviceType = DeviceType.DEVICE_UNKNOWN;	//设备类型
	private IMStatus status = IMStatus.IMSTATUS_OFFLINE;		//在线状态

	public int getUid() {
		return uid;
	}
	public DeviceType getDeviceType() {
		return deviceType;
	}
	public IMStatus getStatus() {
		return status;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	public void setStatus(IMStatus status) {
		this.status = status;
	}
}
