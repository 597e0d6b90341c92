/*
 * Holds one picture or video of a chat message: the session it came from, the message id, its url,
 * a type code, a video url and a timestamp. The bean builds no key itself, so msgid is whatever
 * the caller sets.
 */
package pro.simba.db.message.bean;

import pro.simba.imsdk.types.SessionType;

/**
 * One picture or video of a chat message, keyed by message id.
 */
public class MessageImageItemTable {
    private SessionType sessionType;
    /**
     * An int here, whereas SessionTimeStampTable and UnReadNumberTable keep sessionid as a long,
     * so only values within the int range fit.
     */
    private int sessionid;
    private String msgid;
    private String url;
    /**
     * An int code that this bean does not check against videoUrl. videoUrl is filled only where a
     * caller sets it.
     */
    private int type;
    private String videoUrl;
    /**
     * A long whose unit is set by whoever fills it.
     */
    private long timestamp;

    public MessageImageItemTable() {
    }

    public MessageImageItemTable(SessionType sessionType, int sessionid, String msgid, String url, int type, String videoUrl, long timestamp) {
        this.sessionType = sessionType;
        this.sessionid = sessionid;
        this.msgid = msgid;
        this.url = url;
        this.type = type;
        this.videoUrl = videoUrl;
        this.timestamp = timestamp;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public int getSessionid() {
        return sessionid;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
