// Stand-in for log2file 1.3.x (com.apkfuns.log2file), not on Maven Central: the file engine for
// LogUtils; appends each line to its file on one background thread.
package com.apkfuns.log2file;

import com.apkfuns.logutils.file.LogFileEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileEngineFactory implements LogFileEngine {

    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "log2file");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void writeToFile(final File logFile, final String logContent) {
        writer.execute(() -> {
            File dir = logFile.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (OutputStream out = new FileOutputStream(logFile, true)) {
                out.write(logContent.getBytes("UTF-8"));
            } catch (IOException ignored) {
                // a log line that can't be written is dropped
            }
        });
    }
}
