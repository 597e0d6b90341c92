/*
 * Result of creating or booking a conference. Screens read msgCode to see whether it worked, and
 * confID is the new conference's id.
 */
package cn.calnotra.activitys.newteleconference.event.ShortWebSocketEvent;

/**
 * 创建或预约会议的结果(短连接返回)：msgCode 200 为成功，confID 为新会议的 id
 */
public class CreateOrReservedConfEvent {

    private String msgCode;
    private String msg;
    private String confID;

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getConfID() {
        return confID;
    }

    public void setConfID(String confID) {
        this.confID = confID;
    }
}
