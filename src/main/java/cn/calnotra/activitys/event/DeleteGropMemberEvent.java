/*
 * Marker event with no members; only its type carries meaning.
 */
package cn.calnotra.activitys.event;

public class DeleteGropMemberEvent {
}
