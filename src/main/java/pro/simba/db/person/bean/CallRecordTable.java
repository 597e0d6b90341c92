/*
 * Plain holder of one call-log entry, filled through the all-field constructor or the setters,
 * with no checks or derived values.
 */
package pro.simba.db.person.bean;

/**
 * One call of the call log; the id is given by the database.
 */
public class CallRecordTable {
    /**
     * A Long rather than a long, so it can stay null until the database gives the row its id.
     */
    private Long id;
    private String callType;
    private String nickName;
    private String phoneNumber;
    /**
     * systemTime is a long while date and time are separate Strings; nothing in this class ties
     * them to each other.
     */
    private long systemTime;
    private String date;
    private String time;
    private long callTime;

    /**
     * Leaves id and the Strings null and both longs 0.
     */
    public CallRecordTable() {
    }

    /**
     * Passing null as id leaves the id to the database; every argument is stored as given.
     */
    public CallRecordTable(Long id, String callType, String nickName, String phoneNumber, long systemTime, String date, String time, long callTime) {
        this.id = id;
        this.callType = callType;
        this.nickName = nickName;
        this.phoneNumber = phoneNumber;
        this.systemTime = systemTime;
        this.date = date;
        this.time = time;
        this.callTime = callTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }
}
