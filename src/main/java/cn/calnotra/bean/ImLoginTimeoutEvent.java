package cn.calnotra.bean;

/**
 * 登录超时事件
 */
public class ImLoginTimeoutEvent
{
}
