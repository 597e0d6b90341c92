package cn.calnotra.activitys.newteleconference.manager;

/**
 * 长连接Socket的事件处理，逻辑
 */

public class SocketEventManager {
}
