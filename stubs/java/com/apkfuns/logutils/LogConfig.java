// Stand-in for LogUtils 1.7.x (com.apkfuns.logutils), not on Maven Central: the console
// configuration that LogUtils.getLogConfig() hands out.
package com.apkfuns.logutils;

public class LogConfig {
    boolean allowLog = true;
    String tagPrefix;
    boolean showBorders;
    String formatTag;
    int level = LogUtils.VERBOSE;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    public LogConfig configFormatTag(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    public LogConfig configLevel(int level) {
        this.level = level;
        return this;
    }
}
