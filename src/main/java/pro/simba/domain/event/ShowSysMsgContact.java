/*
 * Event holding a notice's send time, type and text, filled in by the constructor and read back
 * through getters.
 */
package pro.simba.domain.event;

/**
 * 以通讯录的形式显示通知
 */
public class ShowSysMsgContact {
    private long time;
    private String content;
    String type;

    public String getType() {
        return type;
    }
    public ShowSysMsgContact(long time,String type,String content){
        this.time=time;
        this.content=content;
        this.type=type;
    }
    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
