package cn.calnotra.activitys.newteleconference.event.SelectMemberEvent;

/**
 * 选人界面
 */
public class SelectBaseEvent {
}
