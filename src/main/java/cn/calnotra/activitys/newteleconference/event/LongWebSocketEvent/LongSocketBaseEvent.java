package cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent;

/**
 * 长连接(webSocket)推送事件的基类
 */
public class LongSocketBaseEvent {
}
