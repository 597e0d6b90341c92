/*
 * Event carrying one isRunning flag, always set from the constructor argument.
 */
package cn.calnotra.activitys.event;

public class AppBackRunningNotifiEvent {
	public boolean isRunning = true;
	
	
	public AppBackRunningNotifiEvent( boolean isRunning )
	{
		this.isRunning = isRunning;
	}
}
