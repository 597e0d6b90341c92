/*
 * Mutable event describing a message recall. It holds the message object, its id, the session id
 * and SessionType, and an int recall status, each with a getter and setter.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.bean.SimbaChatMessage;

import pro.simba.imsdk.types.SessionType;

public class RecallMessageEvent {

    //消息对象
    SimbaChatMessage msg;
    //消息id
    String msgid;
    //会话id
    int sessionid;
    //会话类型
    SessionType sessionType;
    //撤回的状态
    int status;

    /**
     * The argument order differs from the field order: status comes second, before msgid. Callers
     * must not swap status and sessionid, since both are ints and the compiler cannot tell them
     * apart.
     */
    public RecallMessageEvent(SimbaChatMessage msg, int status, String msgid, int sessionid, SessionType sessionType) {
        this.msg = msg;
        this.msgid = msgid;
        this.sessionid = sessionid;
        this.sessionType = sessionType;
        this.status = status;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getSessionid() {
        return sessionid;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SimbaChatMessage getMsg() {
        return msg;
    }

    public void setMsg(SimbaChatMessage msg) {
        this.msg = msg;
    }
}
