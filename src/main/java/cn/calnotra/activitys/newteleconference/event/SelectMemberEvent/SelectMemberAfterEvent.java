package cn.calnotra.activitys.newteleconference.event.SelectMemberEvent;

/**
 * 选人
 */
public class SelectMemberAfterEvent extends SelectBaseEvent {
}
