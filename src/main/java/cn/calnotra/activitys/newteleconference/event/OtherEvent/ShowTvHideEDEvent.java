package cn.calnotra.activitys.newteleconference.event.OtherEvent;

/**
 * 显示tv，关闭界面(EventBus)
 */
public class ShowTvHideEDEvent {
}
