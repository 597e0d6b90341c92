/*
 * Holds the NetStateEvent enum with Aviable and Unaviable states; the outer class has nothing
 * else.
 */
package cn.calnotra.activitys.event;

public class NetEvent {
    //网络事件
    public static enum NetStateEvent{
        Aviable,
        Unaviable;
    }
}
