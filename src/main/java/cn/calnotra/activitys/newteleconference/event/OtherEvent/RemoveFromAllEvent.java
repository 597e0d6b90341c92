/*
 * Event carrying the long user ID to remove from the full member list, set through the constructor
 * or setUserID.
 */
package cn.calnotra.activitys.newteleconference.event.OtherEvent;

/**
 * 从全部人员中移除的事件(EventBus)
 */
public class RemoveFromAllEvent {

    long userID;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public RemoveFromAllEvent(long userID) {
        this.userID = userID;
    }
}
