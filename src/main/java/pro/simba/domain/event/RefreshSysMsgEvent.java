/*
 * Marker event with no fields; its type alone is the signal.
 */
package pro.simba.domain.event;

public class RefreshSysMsgEvent {
}
