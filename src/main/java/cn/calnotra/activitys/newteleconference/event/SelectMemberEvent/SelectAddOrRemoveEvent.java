package cn.calnotra.activitys.newteleconference.event.SelectMemberEvent;

/**
 * 选人增删错误事件(EventBus)
 */
public class SelectAddOrRemoveEvent {
}
