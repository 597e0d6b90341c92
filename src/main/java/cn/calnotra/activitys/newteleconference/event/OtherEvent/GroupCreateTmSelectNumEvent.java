package cn.calnotra.activitys.newteleconference.event.OtherEvent;

/**
 * 企业会议加载选择号码成功(广播)
 */
public class GroupCreateTmSelectNumEvent {
}
