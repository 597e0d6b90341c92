/*
 * Event carrying a single enterId, set once in the constructor and read through getEnterId.
 */
package cn.calnotra.activitys.event;

public class ChangeEnterWorkPageEvent {
    private long enterId;

    public ChangeEnterWorkPageEvent(long enterId){
        this.enterId = enterId;
    }

    public long getEnterId() {
        return enterId;
    }
}
