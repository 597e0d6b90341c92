/*
 * Pairs an enterprise identifier with one URL and a string naming that URL's type. All three
 * default to 0 or "", and setters store values unchecked.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: EnterConfigInfo
 * @Description: 企业配置信息
 */
public class EnterConfigInfo {
    /** 企业ID */
    private int enterId;
    /** URL类型 */
    private String urlType;
    /** URL */
    private String url;

    /**
     * Nothing is validated: url is kept as a plain string and is not parsed.
     */
    public EnterConfigInfo() {
        this.enterId = 0;
        this.urlType = "";
        this.url = "";
    }

    public int getEnterId() {
        return enterId;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setEnterId(int enterId) {
        this.enterId = enterId;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
