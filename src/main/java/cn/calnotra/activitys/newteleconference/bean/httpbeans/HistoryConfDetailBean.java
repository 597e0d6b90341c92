/*
 * Holds the details of one past conference, returned from an HTTP call: host name and number,
 * subject, duration, charge, recording link and length, and the member list. It extends the
 * abstract HTTP base event, so it can be passed anywhere that type is expected. Each field is set
 * and read on its own, with no shared state and no required call order.
 */
package cn.calnotra.activitys.newteleconference.bean.httpbeans;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.ConfHttpRequestBaseEvent;

import java.util.List;

public class HistoryConfDetailBean extends ConfHttpRequestBaseEvent {

    private String userName;//主持人名
    private String scheduserMobile;//主持人号码
    private String subject;//会议主题
    private int duration;//参会时长
    /**
     * chargeSum is a double, so amounts carry binary floating-point rounding, for example 0.1 plus
     * 0.2 prints as 0.30000000000000004.
     */
    private double chargeSum;//会议费用
    private String recordFileUrl;//录音链接

    /**
     * Unlike the other fields, fileTimeLeg has package access, so code in the same package can
     * read or write it without the accessors.
     */
    int fileTimeLeg;//录音时长

    public int getFileTimeLeg() {
        return fileTimeLeg;
    }

    public void setFileTimeLeg(int fileTimeLeg) {
        this.fileTimeLeg = fileTimeLeg;
    }

    @Override
    public String toString() {
        // fileTimeLeg is left out of this text, so logged output never shows the recording length.
        return "HistoryConfDetailBean{" +
                "userName='" + userName + '\'' +
                ", scheduserMobile='" + scheduserMobile + '\'' +
                ", subject='" + subject + '\'' +
                ", duration=" + duration +
                ", chargeSum=" + chargeSum +
                ", recordFileUrl='" + recordFileUrl + '\'' +
                ", members=" + members +
                '}';
    }

    /**
     * members stays null until setMembers runs. getMembers returns the same list reference it
     * stores, so changes made through it show up in this bean.
     */
    private List<NormalMemberBean> members;//历史成员

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getScheduserMobile() {
        return scheduserMobile;
    }

    public void setScheduserMobile(String scheduserMobile) {
        this.scheduserMobile = scheduserMobile;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getChargeSum() {
        return chargeSum;
    }

    public void setChargeSum(double chargeSum) {
        this.chargeSum = chargeSum;
    }

    public String getRecordFileUrl() {
        return recordFileUrl;
    }

    public void setRecordFileUrl(String recordFileUrl) {
        this.recordFileUrl = recordFileUrl;
    }

    public List<NormalMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<NormalMemberBean> members) {
        this.members = members;
    }

}
