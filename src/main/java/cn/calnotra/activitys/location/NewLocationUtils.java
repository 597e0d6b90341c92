/*
 * Takes a single high-accuracy location fix with the location cache disabled and reports it as a
 * BaseResultBean<LocationBean>. The constructor starts locating at once. onLocationChanged turns
 * the first callback into a result code and an optional LocationBean, passes that to the listener
 * if one is set, and then stops and destroys the client.
 */
package cn.calnotra.activitys.location;

import android.content.Context;

import cn.calnotra.activitys.base.bean.BaseResultBean;
import cn.calnotra.activitys.location.bean.LocationBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 功能：地址工具类
 */
public class NewLocationUtils implements AMapLocationListener {

    /**
     * Set to null after the first callback, which marks this instance as finished.
     */
    private AMapLocationClient mLocationClient;
    private LocationChangedListener mLocationChangedListener;

    public NewLocationUtils(Context context) {
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Called only from the constructor, so the client is built and started once per instance.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(context);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //不使用定位缓存
            locationOption.setLocationCacheEnable(false);
            //设置定位参数
            mLocationClient.setLocationOption(locationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        BaseResultBean<LocationBean> resultBean = getLocationResultBeanByAMapLocation(aMapLocation);
        // A fix that arrives while no listener is set is lost, and the client is still destroyed
        // right after, so set the listener straight after construction.
        if (mLocationChangedListener != null) {
            mLocationChangedListener.onLocationChanged(resultBean);
        }
        onDestroy();
    }

    /**
     * 根据AMapLocation获取BaseResultBean<LocationBean>
     */
    private BaseResultBean<LocationBean> getLocationResultBeanByAMapLocation(AMapLocation aMapLocation) {
        BaseResultBean<LocationBean> resultBean = new BaseResultBean<>();
        // Code mapping: a null location, or any error code other than 0, 12 and 13, gives -1;
        // error code 12 or 13 gives -100; error code 0 gives 200 with a LocationBean as the result
        // object. For example, error code 4 yields -1 with no result object.
        if (aMapLocation == null) {
            resultBean.setCode(-1);
        } else {
            if (aMapLocation.getErrorCode() == 12
                    || aMapLocation.getErrorCode() == 13) {
                resultBean.setCode(-100);
            } else {
                if (aMapLocation.getErrorCode() == 0) {
                    resultBean.setCode(200);
                    resultBean.setResultObject(getLocationBeanByAMapLocation(aMapLocation));
                } else {
                    resultBean.setCode(-1);
                }

            }
        }

        return resultBean;
    }

    /**
     * 根据AMapLocation获取LocationBean
     */
    private LocationBean getLocationBeanByAMapLocation(AMapLocation aMapLocation) {

        // Copies address, latitude, longitude and location type as the SDK reports them.
        LocationBean locationBean = new LocationBean();
        locationBean.setAddress(aMapLocation.getAddress());
        locationBean.setLatitude(aMapLocation.getLatitude());
        locationBean.setLongitude(aMapLocation.getLongitude());
        locationBean.setLocationType(aMapLocation.getLocationType());
        double accuracy = aMapLocation.getAccuracy();// 获取到的坐标点的精度范围

        return locationBean;
    }

    /**
     * 停止定位并监听
     */
    private void onDestroy() {
        if (mLocationClient != null) {
            //停止定位
            mLocationClient.stopLocation();
            //销毁定位
            mLocationClient.onDestroy();
        }
        // Cleared outside the check, so calling this again finds no client and does nothing.
        mLocationClient = null;
    }

    /**
     * 设置位置更改监听对象
     * @param locationChangedListener 位置更改
     */
    public void setLocationChangedListener(LocationChangedListener locationChangedListener) {
        // Must be set before the first fix arrives, or that fix is not reported.
        this.mLocationChangedListener = locationChangedListener;
    }

    /**
     * 位置更改监听对象
     */
    public interface LocationChangedListener {
        void onLocationChanged(BaseResultBean<LocationBean> resultBean);
    }
}
