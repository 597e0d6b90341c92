/*
 * Mutable call-event data for the voip service; the initializer block runs after the field
 * initializer, so what_willToSiphone starts at -1.
 */
package cn.calnotra.service;

public class EventBeanSiphone {
    public int what_willToSiphone = 0;
    public String phoneNumber = "";
    public String name = "";
    public long simbaid = -1;
    public boolean isVideoCall = false;
    public String callNumber = "";
    public int callType = 0;

    {
        what_willToSiphone = -1;
    }
}
