package pro.simba.imsdk.service;

/**
 * [服务帮助类]. <br/>
 */
public final class ServiceHelper {
	/**
	 * [取消服务调用]. <br/>
	 *
	 * @param handle
	 */
	public static native void cancelService(int handle);

	/**
	 * [取消所有的服务调用]. <br/>
	 */
	public static native void cancelAllService();
}
