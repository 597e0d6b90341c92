// Stand-in for LogUtils 1.7.x (com.apkfuns.logutils), not on Maven Central: the static v/d/i/w/e
// calls and the two config objects the project uses. It prints through android.util.Log and, when
// file logging is configured, appends each line to a dated file through the configured engine.
package com.apkfuns.logutils;

import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogUtils {

    // Levels as the project configures them: 1 verbose ... 5 error.
    static final int VERBOSE = 1, DEBUG = 2, INFO = 3, WARN = 4, ERROR = 5;

    private static final Pattern DATE = Pattern.compile("%d\\{([^}]*)\\}");
    private static final LogConfig logConfig = new LogConfig();
    private static final Log2FileConfig log2FileConfig = new Log2FileConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return logConfig;
    }

    public static Log2FileConfig getLog2FileConfig() {
        return log2FileConfig;
    }

    public static void v(Object object) { print(VERBOSE, text(object)); }
    public static void v(String msg, Object... args) { print(VERBOSE, format(msg, args)); }
    public static void d(Object object) { print(DEBUG, text(object)); }
    public static void d(String msg, Object... args) { print(DEBUG, format(msg, args)); }
    public static void i(Object object) { print(INFO, text(object)); }
    public static void i(String msg, Object... args) { print(INFO, format(msg, args)); }
    public static void w(Object object) { print(WARN, text(object)); }
    public static void w(String msg, Object... args) { print(WARN, format(msg, args)); }
    public static void e(Object object) { print(ERROR, text(object)); }
    public static void e(String msg, Object... args) { print(ERROR, format(msg, args)); }

    /**
     * Only throwables, arrays, collections and maps get their own rendering here. Other objects, a
     * Bundle or an Intent among them, print through toString(), whereas the library expands such
     * objects field by field.
     */
    private static String text(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Throwable) {
            StringWriter out = new StringWriter();
            ((Throwable) object).printStackTrace(new PrintWriter(out));
            return out.toString();
        }
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        if (object.getClass().isArray()) {
            return Arrays.deepToString(new Object[]{object}).replaceAll("^\\[|\\]$", "");
        }
        if (object instanceof Collection || object instanceof Map) {
            return object.getClass().getSimpleName() + " " + object;
        }
        return object.toString();
    }

    // "%s" placeholders take the arguments; arguments left over (a throwable, say) are appended.
    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder();
        int used = 0;
        String rest = String.valueOf(msg);
        if (rest.contains("%")) {
            try {
                rest = String.format(Locale.US, rest, args);
                used = countPlaceholders(msg);
            } catch (RuntimeException ignored) {
                used = 0;
            }
        }
        sb.append(rest);
        for (int k = used; k < args.length; k++) {
            sb.append('\n').append(text(args[k]));
        }
        return sb.toString();
    }

    private static int countPlaceholders(String msg) {
        Matcher m = Pattern.compile("%[-#+ 0,(]*\\d*(\\.\\d+)?[a-zA-Z]").matcher(msg);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    private static void print(int level, String msg) {
        if (!logConfig.allowLog || level < logConfig.level) {
            writeFile(level, msg);
            return;
        }
        String tag = logConfig.tagPrefix == null ? callerName() : logConfig.tagPrefix;
        String head = logConfig.formatTag == null ? "" : headOf(logConfig.formatTag) + " ";
        String body = head + msg;
        if (logConfig.showBorders) {
            body = "╔═══════════════════════\n║ " + body.replace("\n", "\n║ ")
                    + "\n╚═══════════════════════";
        }
        Log.println(level + 1, tag, body);
        writeFile(level, msg);
    }

    private static void writeFile(int level, String msg) {
        Log2FileConfig c = log2FileConfig;
        if (!c.enable || c.path == null || level < c.level || c.engine == null) {
            return;
        }
        String name = c.nameFormat == null ? "%d{yyyyMMdd}.txt" : c.nameFormat;
        File file = new File(c.path, dated(name));
        String line = dated("%d{yyyy-MM-dd HH:mm:ss.SSS} ") + "VDIWE".charAt(level - 1) + "/"
                + callerName() + ": " + msg + "\n";
        c.engine.writeToFile(file, line);
    }

    private static String headOf(String format) {
        return dated(format).replace("%t", Thread.currentThread().getName())
                .replaceAll("%c(\\{-?\\d+\\})?", Matcher.quoteReplacement(callerName()));
    }

    private static String dated(String format) {
        Matcher m = DATE.matcher(format);
        StringBuffer sb = new StringBuffer();
        Date now = new Date();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    new SimpleDateFormat(m.group(1), Locale.US).format(now)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String callerName() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().startsWith(LogUtils.class.getName())) {
                String cls = e.getClassName();
                return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName();
            }
        }
        return "LogUtils";
    }
}
