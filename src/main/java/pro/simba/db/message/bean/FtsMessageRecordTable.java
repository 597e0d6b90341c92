/*
 * Records, per message id, whether a message has been copied into the full-text index, along with
 * its session id and contact type. There is no key builder, so callers set msgid themselves.
 */
package pro.simba.db.message.bean;

/**
 * Marks a message as copied into the full-text index.
 */
public class FtsMessageRecordTable {
    private String msgid;
    private long sessionid;
    /**
     * contactType and isExist are plain ints. The bean gives their values no meaning and checks no
     * range.
     */
    private int contactType;
    private int isExist;

    public FtsMessageRecordTable() {
    }

    public FtsMessageRecordTable(String msgid, long sessionid, int contactType, int isExist) {
        this.msgid = msgid;
        this.sessionid = sessionid;
        this.contactType = contactType;
        this.isExist = isExist;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public long getSessionid() {
        return sessionid;
    }

    public void setSessionid(long sessionid) {
        this.sessionid = sessionid;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }
}
