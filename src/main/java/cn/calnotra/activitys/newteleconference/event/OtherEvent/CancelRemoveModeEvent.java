package cn.calnotra.activitys.newteleconference.event.OtherEvent;

/**
 * 取消移走人员(广播)
 */
public class CancelRemoveModeEvent {
}
