/*
 * Keeps, per session, the timestamp of its last fetched message, keyed by a string built from the
 * session id and type.
 */
package pro.simba.db.message.bean;

/**
 * The time of the last message fetched for one session.
 */
public class SessionTimeStampTable {
    /**
     * An int code here, not the SessionType enum that the message beans use.
     */
    private int sessionType;
    private long sessionid;
    private long msgTimestamp;
    private String id;

    public SessionTimeStampTable() {
    }

    /**
     * The id argument is stored as given. It matches the sessionid_sessionType form only if the
     * caller built it that way or calls generatePrimaryKey afterwards.
     */
    public SessionTimeStampTable(int sessionType, long sessionid, long msgTimestamp, String id) {
        this.sessionType = sessionType;
        this.sessionid = sessionid;
        this.msgTimestamp = msgTimestamp;
        this.id = id;
    }

    /**
     * The key is sessionid and sessionType joined by "_", e.g. 1001 and 1 give "1001_1".
     */
    public void generatePrimaryKey() {
        // sessionid comes first in the key even though the fields list sessionType first. A long
        // followed by a String makes + concatenate rather than add.
        this.id = sessionid + "_" + sessionType;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public long getSessionid() {
        return sessionid;
    }

    public void setSessionid(long sessionid) {
        this.sessionid = sessionid;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
