/*
 * Plain bean pairing a user id with a picture address string; the getters return exactly what the
 * constructor or setters stored.
 */
package pro.simba.db.person.bean;

/**
 * The picture address of one user, keyed by user id.
 */
public class UserImageTable {
    private long userid;
    private String picUrl;

    /**
     * Leaves userid at 0 and picUrl null until set.
     */
    public UserImageTable() {
    }

    public UserImageTable(long userid, String picUrl) {
        this.userid = userid;
        this.picUrl = picUrl;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
