/*
 * Carries the new NetworkInfo.State of a network change to whoever handles the event.
 */
package cn.calnotra.bean;

import android.net.NetworkInfo;

/***
 * 网络变化的通知事件
 */
public class NetWorkEvent
{
    public NetworkInfo.State state;

    public NetWorkEvent(NetworkInfo.State state)
    {
        this.state = state;
    }
}
