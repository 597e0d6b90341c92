/*
 * Carries a conference state reply from the long-lived web socket: conference id, state, mute and
 * record status as plain int fields with getters and setters.
 */
package cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent;

/**
 * 入会控制回执(webSocket)
 */
public class ConferenceStateEvent extends LongSocketBaseEvent {

    /**
     * No constructor assigns these, so each field reads 0 until its setter runs.
     */
    private int tmConfId;
    private int conferenceState;
    private int mute;
    private int recordStatus;

    public int getTmConfId() {
        return tmConfId;
    }

    public void setTmConfId(int tmConfId) {
        this.tmConfId = tmConfId;
    }

    public int getConferenceState() {
        return conferenceState;
    }

    public void setConferenceState(int conferenceState) {
        this.conferenceState = conferenceState;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }
}
