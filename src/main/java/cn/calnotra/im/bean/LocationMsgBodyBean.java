/*
 * Carries a shared location as a title, an address and a pair of coordinates. It can be built
 * empty, from a map search result, or back from a Parcel. The Parcel constructor and writeToParcel
 * must walk the fields in the same order.
 */
package cn.calnotra.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;

/**
 * 位置消息的内容：标题、地址和经纬度，JSON 键与 LocalAddressMessageBody 相同。
 */
public class LocationMsgBodyBean implements Parcelable {

    public String title;
    public String address;
    public double lat;
    public double lng;

    public LocationMsgBodyBean() {
    }

    /**
     * 由地图搜索到的地点生成。
     */
    public LocationMsgBodyBean(PoiItem item) {
        // The result's title becomes the title, and its snippet becomes the address.
        this.title = item.getTitle();
        this.address = item.getSnippet();
        // Without a LatLonPoint the coordinates keep their default of 0.0, so a 0,0 pair can also
        // mean that no position was given.
        if (item.getLatLonPoint() != null) {
            this.lat = item.getLatLonPoint().getLatitude();
            this.lng = item.getLatLonPoint().getLongitude();
        }
    }

    /**
     * Reads title, address, lat and lng in exactly the order writeToParcel writes them. Reordering
     * one method without the other shifts every later field.
     */
    protected LocationMsgBodyBean(Parcel in) {
        title = in.readString();
        address = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationMsgBodyBean> CREATOR = new Creator<LocationMsgBodyBean>() {
        @Override
        public LocationMsgBodyBean createFromParcel(Parcel in) {
            return new LocationMsgBodyBean(in);
        }

        @Override
        public LocationMsgBodyBean[] newArray(int size) {
            return new LocationMsgBodyBean[size];
        }
    };
}
