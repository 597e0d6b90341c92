/*
 * Holds one configured service address. Its id can be built by generatePrimaryKey from sid and
 * urlType, so two rows with the same sid and url type get the same key.
 */
package pro.simba.db.common.bean;

/**
 * One configured address (url type and url) of a service.
 */
public class ConfigInfoTable {
    private String id;
    private String sid;
    private String urlType;
    private String url;
    private String remark;
    /**
     * An int that is 0 when not given. This bean neither compares nor bumps it.
     */
    private int version;

    public ConfigInfoTable() {
    }

    public ConfigInfoTable(String id, String sid, String urlType, String url, String remark, int version) {
        this.id = id;
        this.sid = sid;
        this.urlType = urlType;
        this.url = url;
        this.remark = remark;
        this.version = version;
    }

    /**
     * The key is sid and urlType joined by "_", e.g. "s1" and "im_server" give "s1_im_server".
     */
    public void generatePrimaryKey() {
        // Reads the current sid and urlType, so call it after both are set. A later setSid or
        // setUrlType does not update id. A null part appears as "null", e.g. "null_im_server".
        this.id = sid + "_" + urlType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
