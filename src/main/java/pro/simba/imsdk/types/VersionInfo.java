/*
 * Mutable bean for one release record: provider id, device type, latest and minimum supported
 * version strings, update mode and update notes. The constructor gives each field an empty or
 * default value. The accessors pass values through unchanged.
 */
package pro.simba.imsdk.types;

/**
 * @ClassName: VersionInfo
 * @Description: 版本信息
 */
public class VersionInfo {
    private String sid;
    private DeviceType deviceType;
    /**
     * Versions are kept as plain text; nothing here compares the latest version with the minimum
     * one.
     */
    private String latestVersion;
    private String minimumVersion;
    /**
     * Raw update mode, 0 after construction; this class never interprets its values.
     */
    private short updateMode;
    private String updateContent;

    /**
     * Starts with empty strings, DeviceType.DEVICE_UNKNOWN and mode 0, so no getter returns null
     * on a new object.
     */
    public VersionInfo() {
        this.sid = "";
        this.deviceType = DeviceType.DEVICE_UNKNOWN;
        this.latestVersion = "";
        this.minimumVersion = "";
        this.updateMode = 0;
        this.updateContent = "";
    }

    /**
     * 获取提供方编号
     *
     * @return
     */
    public String getSid() {
        return this.sid;
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    /**
     * 获取最新版本
     *
     * @return
     */
    public String getLatestVersion() {
        return this.latestVersion;
    }

    /**
     * 获取最低支持版本
     *
     * @return
     */
    public String getMinimumVersion() {
        return this.minimumVersion;
    }

    /**
     * 获取更新方式
     *
     * @return
     */
    public short getUpdateMode() {
        return this.updateMode;
    }

    /**
     * 获取更新说明
     *
     * @return
     */
    public String getUpdateContent() {
        return this.updateContent;
    }

    /**
     * 设置提供方编号
     */
    public void setSid(String sid) {
        // Setters store their argument as given, with no null or format check.
        this.sid = sid;
    }

    /**
     * 设置设备类型
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 设置最新版本
     */
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * 设置最低支持版本
     */
    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    /**
     * 设置更新方式
     */
    public void setUpdateMode(short updateMode) {
        this.updateMode = updateMode;
    }

    /**
     * 设置更新说明
     */
    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
