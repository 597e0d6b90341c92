package cn.calnotra.activitys.event;

/**
 * 新版本更新了
 * 
 *
 */
public class VersionUpdateEvent
{
    
}
