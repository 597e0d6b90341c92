package pro.simba.data.source.im.model;

/**
 * 接收消息类型
 */
public enum ReceiveMessageType {

    /**
     * 同步消息
     */
    SYNC_MESSAGE,

    /**
     * 最后一次同步消息
     */
    LAST_SYNC_MESSAGE,

    /**
     * 消息
     */
    MESSAGE
}
