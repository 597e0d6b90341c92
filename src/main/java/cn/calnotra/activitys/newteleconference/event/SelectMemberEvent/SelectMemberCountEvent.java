/*
 * Event carrying the number of members picked so far.
 */
package cn.calnotra.activitys.newteleconference.event.SelectMemberEvent;

/**
 * 已选与会人数(主持人和参会人)
 */
public class SelectMemberCountEvent {

    private int count;

    public SelectMemberCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
