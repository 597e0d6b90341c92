/*
 * Eagerly created singleton that holds the subject, id and state of the current conference.
 * stateClear resets them to empty strings and 0; isMeeting calls it when its request fails.
 */
package cn.calnotra.activitys.newteleconference.manager;

//定义一个类保存会议信息
public class TmCurrnetStateNew {
    private static TmCurrnetStateNew ourInstance = new TmCurrnetStateNew();
    private String subject = "";             //话题名
    private String currentTmId = "";               //保存了当前的tmId
    private int currentConferenceState = 0;             //当前会议状态

    public static TmCurrnetStateNew getInstance() {
        return ourInstance;
    }

    private TmCurrnetStateNew() {
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCurrentTmId() {
        return currentTmId;
    }

    public void setCurrentTmId(String currentTmId) {
        this.currentTmId = currentTmId;
    }

    public int getCurrentConferenceState() {
        return currentConferenceState;
    }

    public void setCurrentConferenceState(int currentConferenceState) {
        this.currentConferenceState = currentConferenceState;
    }

    /**
     * Restores the same values the fields start with.
     */
    public void stateClear() {
        currentTmId = "";
        currentConferenceState = 0;
        subject = "";
    }
}
