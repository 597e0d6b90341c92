/*
 * Marker event with no fields; its class alone is the message.
 */
package cn.calnotra.activitys.event;

public class CancelShowPermissionDialogEvent
{
    public CancelShowPermissionDialogEvent()
    {
        
    }
}
