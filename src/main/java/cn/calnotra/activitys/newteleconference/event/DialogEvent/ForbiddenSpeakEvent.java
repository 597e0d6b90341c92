/*
 * Dialog control event that adds nothing and reuses the base flag and phone.
 */
package cn.calnotra.activitys.newteleconference.event.DialogEvent;

public class ForbiddenSpeakEvent extends DialogControlBaseEvent {

}
