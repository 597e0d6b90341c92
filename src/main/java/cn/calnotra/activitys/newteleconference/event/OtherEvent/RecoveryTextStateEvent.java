package cn.calnotra.activitys.newteleconference.event.OtherEvent;

/**
 * 文字已经恢复(广播)
 */
public class RecoveryTextStateEvent {
}
