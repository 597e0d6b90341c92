package cn.calnotra.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.calnotra.application.SimbaConfiguration;

/**
 * The log files of earlier runs, under the app's folder on external storage (logs/, as
 * SimbaConfiguration.initLogWriteFile writes them).
 */
public class LogcatHelper {

    /** Deletes the log files of earlier days; today's file is kept. */
    public static void deleteLastTimeFile() {
        File[] files = new File(Environment.getExternalStorageDirectory(),
                SimbaConfiguration.DEFAULT_BASE_PATH + File.separator + "logs").listFiles();
        if (files == null) {
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        for (File file : files) {
            if (!file.getName().startsWith(today)) {
                file.delete();
            }
        }
    }
}
