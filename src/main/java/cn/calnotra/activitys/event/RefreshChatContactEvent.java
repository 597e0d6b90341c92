/*
 * Marker event with no data; createEvent just returns a new instance.
 */
package cn.calnotra.activitys.event;

public class RefreshChatContactEvent {

	public RefreshChatContactEvent()
	{
		
		
	}
	
	
	public static RefreshChatContactEvent createEvent()
	{
		return new RefreshChatContactEvent();
		
	}
	
}
