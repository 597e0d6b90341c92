package cn.calnotra.trafficemergency.service.model;

/**
 * One camera of the traffic service, as its device list returns it. A device with no rtmp address
 * is played through its stream server (cmsUrl), which hands one out for the serial and channel.
 */
public class DeviceInfo {

    private String serial;
    private String name;
    private String channel;
    private String rtmp;
    private String snapUrl;
    private String cmsUrl;
    private Gis gis;

    public String getSerial() {
        return serial;
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    public String getRtmp() {
        return rtmp;
    }

    public String getSnapUrl() {
        return snapUrl;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public Gis getGis() {
        return gis;
    }

    /**
     * Where the camera stands.
     */
    public static class Gis {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
