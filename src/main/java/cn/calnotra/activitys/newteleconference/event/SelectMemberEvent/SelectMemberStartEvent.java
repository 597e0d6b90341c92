package cn.calnotra.activitys.newteleconference.event.SelectMemberEvent;

/**
 * 开始选人事件(EventBus)
 */
public class SelectMemberStartEvent extends SelectBaseEvent {
}
