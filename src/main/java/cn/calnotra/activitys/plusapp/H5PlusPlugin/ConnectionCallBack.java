/*
 * Task to run once the bound service connects, queued until then.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin;

/**
 * 用于实现在等待Service连接时,将要执行的事情分离出去处理
 */
public interface ConnectionCallBack {

    public void run();
}
