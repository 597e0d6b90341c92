package cn.calnotra.activitys.newteleconference.bean.httpbeans;

import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.ConfHttpRequestBaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conferences in a given state (such as the one running now), as the conference
 * service returns them; an empty list means none.
 */
public class AllConferencesBean extends ConfHttpRequestBaseEvent {

    private String msgCode;
    private List<HistoryConfBean.ResultListBean> resultList = new ArrayList<>();

    public String getMsgCode() {
        return msgCode;
    }

    public List<HistoryConfBean.ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<HistoryConfBean.ResultListBean> resultList) {
        this.resultList = resultList;
    }
}
