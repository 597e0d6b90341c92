package cn.calnotra.activitys.location;

/**
 * One point of interest found near a location, handed to web pages as JSON (Gson field names are
 * the keys).
 */
public class POIBean {

    private String latitude;
    private String longitude;
    private String title;
    private String description;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
