/*
 * Wraps one MemberStateBean from the web socket; the constructor stores it and setData can later
 * replace it.
 */
package cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent;

import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;

/**
 * 与会人员状态变化(webSocket)
 */
public class MemberStateEvent extends LongSocketBaseEvent {

    MemberStateBean data;

    public MemberStateEvent(MemberStateBean data) {
        this.data = data;
    }

    public MemberStateBean getData() {
        return data;
    }

    public void setData(MemberStateBean data) {
        this.data = data;
    }
}
