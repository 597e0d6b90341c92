package pro.simba.db.enter.bean;

/**
 * One configured address of an enterprise, keyed by enterprise id and url type.
 */
public class EnterConfigTable {
    private String id;
    private long enterId;
    private String urlType;
    private String url;

    public EnterConfigTable() {
    }

    public EnterConfigTable(String id, long enterId, String urlType, String url) {
        this.id = id;
        this.enterId = enterId;
        this.urlType = urlType;
        this.url = url;
    }

    /**
     * The key is enterId and urlType joined by "_", e.g. 7 and "img" give "7_img".
     */
    public void generatePrimaryKey() {
        this.id = enterId + "_" + urlType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getEnterId() {
        return enterId;
    }

    public void setEnterId(long enterId) {
        this.enterId = enterId;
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
}
