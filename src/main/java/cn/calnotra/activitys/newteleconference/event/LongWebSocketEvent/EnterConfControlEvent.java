/*
 * Carries the reply to a join-with-control request from the long web socket: conference id,
 * subject, user name, password, state, mute, record status, access number, a control flag and the
 * member list. The event adds no logic of its own; it is a plain bean whose fields are filled
 * through setters and read through getters.
 */
package cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent;

import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;

import java.util.List;

/**
 * 控制入会(webSocket)
 */
public class EnterConfControlEvent extends LongSocketBaseEvent {

    private int tmConfId;
    private String subject;
    private String userName;
    /**
     * The accessors keep the conferenctPwd spelling, so renaming the field alone would not change
     * getConferenctPwd or setConferenctPwd.
     */
    private String conferenctPwd;
    private int conferenceState;
    private int mute;
    private int recordStatus;
    private String accessNumber;
    /**
     * An int flag rather than a boolean; like the other int fields it reads 0 until setIsControl
     * runs.
     */
    private int isControl;

    /**
     * Null until setMembers runs; the setter stores the caller's list reference without copying
     * it.
     */
    private List<MemberStateBean> members;

    public int getTmConfId() {
        return tmConfId;
    }

    public void setTmConfId(int tmConfId) {
        this.tmConfId = tmConfId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getConferenctPwd() {
        return conferenctPwd;
    }

    public void setConferenctPwd(String conferenctPwd) {
        this.conferenctPwd = conferenctPwd;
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

    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public int getIsControl() {
        return isControl;
    }

    public void setIsControl(int isControl) {
        this.isControl = isControl;
    }

    public List<MemberStateBean> getMembers() {
        return members;
    }

    public void setMembers(List<MemberStateBean> members) {
        this.members = members;
    }
}
