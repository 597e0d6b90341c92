/*
 * Serializable holder that pairs a message type code with the video call state payload; the fields
 * are public and also exposed through plain getters and setters.
 */
package cn.calnotra.bean;

import java.io.Serializable;

/**
 * 视频电话状态同步消息（自定义消息，msgType 为 10），data 为具体状态。
 */
public class VideoPhoneSyncBean implements Serializable {

    public int msgType;
    public VideoPhoneStateSyncBean data;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public VideoPhoneStateSyncBean getData() {
        return data;
    }

    public void setData(VideoPhoneStateSyncBean data) {
        this.data = data;
    }
}
