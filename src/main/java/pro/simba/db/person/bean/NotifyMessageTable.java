/*
 * Holds one notify message as a plain bean: an id, its content text and a time value, set through
 * the constructor or setters and read back unchanged by the getters.
 */
package pro.simba.db.person.bean;

/**
 * One stored notify message, keyed by its id.
 */
public class NotifyMessageTable {
    private String id;
    private String content;
    private long time;

    /**
     * Leaves id and content null and time 0 until the setters fill them.
     */
    public NotifyMessageTable() {
    }

    public NotifyMessageTable(String id, String content, long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
