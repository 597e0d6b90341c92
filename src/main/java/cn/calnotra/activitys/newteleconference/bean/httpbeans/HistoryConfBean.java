package cn.calnotra.activitys.newteleconference.bean.httpbeans;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.ConfHttpRequestBaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's conference history, as the conference service returns it.
 */
public class HistoryConfBean extends ConfHttpRequestBaseEvent {

    private String msgCode;
    private String msg;
    private int totalCount;
    private List<ResultListBean> resultList = new ArrayList<>();

    public String getMsgCode() {
        return msgCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One past conference: subject, start time (seconds or milliseconds), the members' names
     * (comma-separated) and details, cost in yuan, length in seconds, and its recording if one
     * was made (isRecording 1). expand is the row's open state on screen, not server data.
     */
    public static class ResultListBean {
        private int tmConfId;
        private String subject;
        private long startTime;
        private String memberNames;
        private List<NormalMemberBean> members;
        private int isRecording;
        private String recordURL;
        private double cost;
        private int duration;
        private transient boolean expand;

        public int getTmConfId() {
            return tmConfId;
        }

        public String getSubject() {
            return subject;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getMemberNames() {
            return memberNames;
        }

        public List<NormalMemberBean> getMembers() {
            return members;
        }

        public int getIsRecording() {
            return isRecording;
        }

        public String getRecordURL() {
            return recordURL;
        }

        public double getCost() {
            return cost;
        }

        public int getDuration() {
            return duration;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}
