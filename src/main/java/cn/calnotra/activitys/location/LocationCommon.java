/*
 * Holds location-feature constants, adding an error code for missing location permission to
 * CommonParameter.
 */
package cn.calnotra.activitys.location;

import cn.calnotra.CommonParameter;

/**
 * @Description: 位置服务公共类
 *
 */
public class LocationCommon extends CommonParameter{
	
	public static final int    NOT_LOCATION_PERMISSION_ERROR       		= -100;	//位置服务查询不到权限
}
