/*
 * Filters repeated clicks through static state shared by both overloads.
 */
package cn.calnotra.util;

public class DoubleClickUtils {
	
	private static long lastClickTime;
	private static int preViewid;

	public static boolean isDoubleClick() {
		
		boolean flag = false;
		
		long time = System.currentTimeMillis();
		
		long timeD = time - lastClickTime;
		
		// For example, clicks at 1000 and 1300 ms: the second is a double. lastClickTime stays
		// 1000, so a click at 1600 is not.
		if ( 0 < timeD && timeD < 500) {   
			flag = true;
		} else {
			lastClickTime = time;
		}
		
		return flag;
		
	}
	
	public static boolean isDoubleClick(int viewid) {
		
		boolean flag = false;
		
		long time = System.currentTimeMillis();
		
		// A different view id never counts as a double and restarts timing.
		if ( viewid == preViewid) {
			
			long timeD = time - lastClickTime;
			
			if ( 0 < timeD && timeD < 1000) {   
				flag = true;
			} else {
				lastClickTime=time;
			}
			
		} else {
			
			preViewid = viewid;
			lastClickTime = time;
			
		}
		return flag;
	}
}
