/*
 * Empty class with no fields, so only its type can carry meaning.
 */
package cn.calnotra.activitys.newteleconference.event.DialogEvent;

public class DestroyFloatViewEvent {

}
