/*
 * Carries a string result as an HTTP base event: a code, a message, a description and an int type.
 * The only constructor sets the code and the message. The type reads 0 and the description reads
 * null until their setters run.
 */
package cn.calnotra.activitys.newteleconference.bean.httpbeans;

import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.ConfHttpRequestBaseEvent;

public class StringResultBean extends ConfHttpRequestBaseEvent {

    public StringResultBean(String msgCode, String msg){
        this.msgCode = msgCode;
        this.msg = msg;
    }

    private int type;
    private String msgCode;
    private String msgDesc;
    private String msg;

    public void setType(int type) {
        this.type = type;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String getMsg() {
        return msg;
    }
}
