/*
 * Mutable event naming a group by gid, with an optional describer text that stays null under the
 * one-argument constructor.
 */
package cn.calnotra.activitys.event;

public class QuitGroupEvent {
    /**
     * These fields are package-private, so code outside this package must use the getters and
     * setters.
     */
    long gid;
    String describer;

    public long getGid() {
        return gid;
    }

    public QuitGroupEvent(long gid){
        this.gid = gid;
    }

    public QuitGroupEvent(long gid, String describer){
        this.gid = gid;
        this.describer = describer;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getDescriber() {
        return describer;
    }

    public void setDescriber(String describer) {
        this.describer = describer;
    }
}
