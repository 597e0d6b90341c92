package cn.calnotra.trafficemergency.service.model;

/**
 * The subject of a consultation room: the camera whose picture is shared with everyone in it, and
 * who shared it. Kept in the room as JSON (see ChatRoomOperation).
 */
public class RoomSubject {

    private String serial;
    private String rtmpUrl;
    private String snapUrl;
    private String userId;
    private int provinceId;

    public RoomSubject(String serial, String rtmpUrl, String snapUrl, String userId, int provinceId) {
        this.serial = serial;
        this.rtmpUrl = rtmpUrl;
        this.snapUrl = snapUrl;
        this.userId = userId;
        this.provinceId = provinceId;
    }

    public String getSerial() {
        return serial;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getSnapUrl() {
        return snapUrl;
    }

    public String getUserId() {
        return userId;
    }
}
