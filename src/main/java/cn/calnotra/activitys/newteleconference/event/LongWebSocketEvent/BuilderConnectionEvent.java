package cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent;

/**
 * 重建数据事件
 */
public class BuilderConnectionEvent extends LongSocketBaseEvent {
}
