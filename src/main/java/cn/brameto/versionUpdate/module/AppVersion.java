/*
 * Holds the result of a version check: latest and minimum version strings, the update text, and an
 * optional download URL. All four are fixed at construction and have only getters. The two flags
 * start false and are changed afterwards through their setters.
 */
package cn.brameto.versionUpdate.module;

public class AppVersion {

    private String latestVersion;//最新版本号
    private String minimumVersion;//最低版本
    private String updateContent;//更新内容
    private String downloadUrl;//下载地址
    private boolean isForceUpdate;//是否强制更新
    private boolean hasUpdate;//有无更新

    /**
     * This form leaves `downloadUrl` null and both flags false.
     */
    public AppVersion(String latestVersion, String minimumVersion, String updateContent) {
        super();
        this.latestVersion = latestVersion;
        this.minimumVersion = minimumVersion;
        this.updateContent = updateContent;
    }

    /**
     * Delegates to the three-argument constructor, then adds the download URL.
     */
    public AppVersion(String latestVersion, String minimumVersion, String updateContent, String downloadUrl) {
        this(latestVersion, minimumVersion, updateContent);
        this.downloadUrl = downloadUrl;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }
}
