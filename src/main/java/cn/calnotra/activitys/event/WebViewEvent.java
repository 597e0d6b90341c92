/*
 * Event whose constructor stores key and script in static fields shared by every instance, while
 * code belongs to each instance.
 */
package cn.calnotra.activitys.event;

public class WebViewEvent
{
	public static final int SHOWDIALOG =1;
	public static final int DISMISSDIALOG =2;
	public static String key;
	public static String jsScript;
	public int code;
	public WebViewEvent(String key,String jsScript){
		WebViewEvent.key=key;
		WebViewEvent.jsScript=jsScript;
	}
}
