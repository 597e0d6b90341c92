package cn.calnotra.activitys.newteleconference.event.SelectMemberEvent;

/**
 * 获得adapter数据发生的事件
 */
public class GetDataFromAdapterEvent {
}
