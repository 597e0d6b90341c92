/*
 * Event carrying a single activityStr string, set by its only constructor.
 */
package cn.calnotra.activitys.event;

public class SelectUserActivityCloseEvent
{
    public String activityStr = null;
    public SelectUserActivityCloseEvent(String activityStr)
    {
        this.activityStr = activityStr;
    }
}
