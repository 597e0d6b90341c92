/*
 * Event naming a refreshed group by gid, with code set to SUCCEE (0) or FAIL (-1).
 */
package cn.calnotra.activitys.event;

public class RefreshGroupInfoEvent {
    //刷新gid的群聊
    public long gid;
    //0.刷新群成功  -1刷新群失败
    public static final int SUCCEE = 0;
    public static final int FAIL = -1;
    public int code = 0;

    /**
     * code keeps its default of 0, so this constructor reports SUCCEE.
     */
    public RefreshGroupInfoEvent(long gid){
        this.gid = gid;
    }

    public RefreshGroupInfoEvent(long gid, int code){
        this.gid = gid;
        this.code = code;
    }
}
