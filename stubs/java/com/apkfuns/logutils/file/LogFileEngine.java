// Stand-in for LogUtils 1.7.x (com.apkfuns.logutils), not on Maven Central: what writes a log
// line to its file.
package com.apkfuns.logutils.file;

import java.io.File;

public interface LogFileEngine {
    void writeToFile(File logFile, String logContent);
}
