/*
 * Holds one location fix, read and written only through its getters and setters. Latitude and
 * longitude are 0 until they are set, and address is null until it is set.
 */
package cn.calnotra.activitys.location.bean;

import cn.calnotra.activitys.base.bean.BaseBean;

/**
 * One location fix: address, coordinates and the locating source type.
 */
public class LocationBean extends BaseBean {

    private String address;
    private double latitude;
    private double longitude;
    /**
     * locationType is stored exactly as given, and no code here checks its range.
     */
    private int locationType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
