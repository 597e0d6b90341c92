package cn.calnotra.activitys.event;

/**
 * Posted after the group with this id has been dissolved.
 */
public class DeleteGroupEvent {
    int gid;

    public DeleteGroupEvent(int gid) {
        this.gid = gid;
    }

    public int getGid() {
        return gid;
    }
}
