/*
 * Declares an empty class with no fields or methods, so only its type can tell it apart.
 */
package cn.calnotra.activitys.plusapp.event;

public class CreatePlusAppEvent {
}
