// Stand-in for LogUtils 1.7.x (com.apkfuns.logutils), not on Maven Central: the file-logging
// configuration that LogUtils.getLog2FileConfig() hands out.
package com.apkfuns.logutils;

import com.apkfuns.logutils.file.LogFileEngine;

public class Log2FileConfig {
    boolean enable;
    String path;
    String nameFormat;
    int level = LogUtils.VERBOSE;
    LogFileEngine engine;

    public Log2FileConfig configLog2FileEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public Log2FileConfig configLog2FilePath(String path) {
        this.path = path;
        return this;
    }

    public Log2FileConfig configLog2FileNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public Log2FileConfig configLog2FileLevel(int level) {
        this.level = level;
        return this;
    }

    public Log2FileConfig configLogFileEngine(LogFileEngine engine) {
        this.engine = engine;
        return this;
    }
}
