/*
 * Event carrying one ChatContactBean. createEvent is just a static shorthand for the constructor.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.bean.ChatContactBean;

public class ClearContactRecordEvent
{
    public ChatContactBean contact;
    
    
    public ClearContactRecordEvent( ChatContactBean contact )
    {
        this.contact = contact;
    }
    
    
    public static ClearContactRecordEvent createEvent( ChatContactBean contact )
    {
        return new ClearContactRecordEvent(contact);
    }
}
