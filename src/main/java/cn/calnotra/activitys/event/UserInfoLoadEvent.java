package cn.calnotra.activitys.event;

/**
 * 用户信息加载完毕
 * 
 *
 */
public class UserInfoLoadEvent
{
    
}
