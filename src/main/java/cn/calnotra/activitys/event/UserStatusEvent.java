/*
 * Event carrying the id of a user whose status changed; the id defaults to 0.
 */
package cn.calnotra.activitys.event;

/**
 * 用户状态改变
 * 
 *
 */
public class UserStatusEvent
{
	public int userid = 0;
}
