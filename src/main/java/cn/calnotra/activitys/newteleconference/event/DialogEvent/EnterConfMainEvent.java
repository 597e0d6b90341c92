/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package cn.calnotra.activitys.newteleconference.event.DialogEvent;

public class EnterConfMainEvent {

}
