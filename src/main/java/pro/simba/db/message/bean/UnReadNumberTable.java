/*
 * Holds the unread count of one session, with the same id, sessionid and sessionType fields as
 * SessionTimeStampTable but no key builder. Its id is whatever the constructor or setId receives.
 */
package pro.simba.db.message.bean;

/**
 * The number of unread messages of one session.
 */
public class UnReadNumberTable {
    private int sessionType;
    private long sessionid;
    /**
     * No range is enforced, so the setter stores any int, negative ones included.
     */
    private int unReadNumber;
    private String id;

    public UnReadNumberTable() {
    }

    public UnReadNumberTable(int sessionType, long sessionid, int unReadNumber, String id) {
        this.sessionType = sessionType;
        this.sessionid = sessionid;
        this.unReadNumber = unReadNumber;
        this.id = id;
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

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
