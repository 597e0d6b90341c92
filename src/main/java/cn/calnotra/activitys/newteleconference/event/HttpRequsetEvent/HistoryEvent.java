/*
 * Carries the isMeeting flag given to the constructor and a conference id. The id stays null
 * unless setConfID is called after construction.
 */
package cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent;

public class HistoryEvent {

    private boolean isMeeting;
    private String confID;

    public HistoryEvent(boolean isMeeting) {
        this.isMeeting = isMeeting;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public String getConfID() {
        return confID;
    }

    public void setConfID(String confID) {
        this.confID = confID;
    }
}
