package cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent;

/**
 * 会议开始时间(主持人入会时间)
 */
public class TmTimeEvent {

    /**
     * The host's enter time as the conference socket gives it.
     */
    private long time;

    public TmTimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
