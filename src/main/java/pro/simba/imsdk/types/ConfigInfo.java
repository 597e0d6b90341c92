/*
 * Plain holder of four strings describing one configured address, with getters and setters.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: ConfigInfo
 * @Description: 配置项：地址类型及其地址
 */
public class ConfigInfo {
    /** 地址类型，如 im_server */
    private String urlType;
    /** 地址 */
    private String url;
    /** 客户端标识 */
    private String sid;
    /** 备注 */
    private String remark;

    /**
     * Every field starts as "", so getters return null only if a setter stored null.
     */
    public ConfigInfo() {
        this.urlType = "";
        this.url = "";
        this.sid = "";
        this.remark = "";
    }

    public String getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }

    public String getSid() {
        return sid;
    }

    public String getRemark() {
        return remark;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
