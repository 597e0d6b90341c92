/*
 * Empty abstract supertype that lets the HTTP result beans be passed around as one type.
 */
package cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent;

public abstract class ConfHttpRequestBaseEvent {

}
