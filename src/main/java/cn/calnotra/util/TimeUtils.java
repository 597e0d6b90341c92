/*
 * Turns timestamps and Date values into display strings: fixed patterns, relative labels such as
 * today's time or 昨天, and durations. It also parses text back to milliseconds. Each formatter
 * creates its own SimpleDateFormat in the default time zone, so no formatter state is shared. The
 * relative styles all rest on daysBefore, which counts calendar days between midnights; each style
 * then chooses a pattern by that count and, for older dates, by comparing the year with the
 * current one.
 */
package cn.calnotra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的格式化与解析。时间戳小于 10^11 时按秒处理，否则按毫秒处理。
 */
public class TimeUtils {

    /** parseDate 的格式：yyyy-MM-dd HH:mm:ss */
    public static final int TYPE_FULL = 1;
    /** parseDate 的格式：yyyy-MM-dd HH:mm */
    public static final int TYPE_MINUTE = 2;
    /** parseDate 的格式：yyyy-MM-dd */
    public static final int TYPE_DAY = 3;
    /** parseDate 的格式：列表里的最近时间（今天 HH:mm、昨天、本周星期几、今年 MM-dd、更早 yyyy-MM-dd） */
    public static final int TYPE_LIST = 4;
    /** parseDate 的格式：HH:mm */
    public static final int TYPE_HOUR = 5;
    /** parseDate 的格式：今天 HH:mm、昨天 HH:mm、其余 yyyy-MM-dd HH:mm */
    public static final int TYPE_DAY_HOUR = 6;

    /**
     * This is the threshold between seconds and milliseconds: 1,500,000,000 is below 10^11 and
     * becomes 1,500,000,000,000 ms, while a value already in milliseconds is far above it and
     * passes through unchanged.
     */
    private static final long SECONDS_LIMIT = 100000000000L;
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * A new SimpleDateFormat is created per call because that class is not thread-safe, and this
     * static helper keeps no shared instance.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 秒或毫秒的时间戳转为毫秒。
     */
    public static long toMillis(long time) {
        // Math.abs lets negative second counts before the epoch be scaled as well.
        return Math.abs(time) < SECONDS_LIMIT ? time * 1000L : time;
    }

    public static Date getDate(long time) {
        return new Date(toMillis(time));
    }

    /**
     * 日志用的当前时间，如 "2024-03-01 08:09:10 "。
     */
    public static String getNowTimeStr() {
        return format("yyyy-MM-dd HH:mm:ss ", new Date());
    }

    /**
     * 当前时间，如 "08:09:10"。
     */
    public static String getNowOnlyTimeStr() {
        return format("HH:mm:ss", new Date());
    }

    /**
     * 毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss。
     */
    public static String parseDate(long time) {
        // The value goes through getDate, so second-based timestamps are accepted here as well.
        return format("yyyy-MM-dd HH:mm:ss", getDate(time));
    }

    /**
     * 按 type（见 TYPE_* 常量）格式化；未知的 type 按 yyyy-MM-dd HH:mm:ss。
     */
    public static String parseDate(Date date, int type) {
        if (date == null) {
            return "";
        }
        // TYPE_FULL has no case of its own and reaches default, which gives the same full pattern.
        switch (type) {
            case TYPE_MINUTE:
                return format("yyyy-MM-dd HH:mm", date);
            case TYPE_DAY:
                return format("yyyy-MM-dd", date);
            case TYPE_LIST:
                return getLastTime(date);
            case TYPE_HOUR:
                return format("HH:mm", date);
            case TYPE_DAY_HOUR: {
                // Future dates give a negative count and fall through to the full minute pattern,
                // not to HH:mm.
                int days = daysBefore(date);
                if (days == 0) {
                    return format("HH:mm", date);
                } else if (days == 1) {
                    return "昨天 " + format("HH:mm", date);
                }
                return format("yyyy-MM-dd HH:mm", date);
            }
            default:
                return format("yyyy-MM-dd HH:mm:ss", date);
        }
    }

    /**
     * 列表里的最近时间：今天 "HH:mm"，昨天 "昨天"，本周内 "星期X"，今年 "MM-dd"，更早 "yyyy-MM-dd"。
     */
    public static String getLastTime(Date date) {
        if (date == null) {
            return "";
        }
        int days = daysBefore(date);
        // Using <= 0 makes future dates show only their time, the same as today.
        if (days <= 0) {
            return format("HH:mm", date);
        } else if (days == 1) {
            return "昨天";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so days < today's value keeps the date
        // inside the current week counted from Sunday. Example: today is Thursday (5) and the date
        // is three days ago, so 3 < 5 and it returns WEEK_DAYS[2 - 1] = 星期一. If today is Monday
        // (2) and the date is two days ago, 2 < 2 fails and it falls to MM-dd.
        if (days < 7 && days < now.get(Calendar.DAY_OF_WEEK)) {
            // Subtracting 1 maps Calendar's Sunday = 1 onto index 0 of WEEK_DAYS.
            return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
        }
        if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM-dd", date);
        }
        return format("yyyy-MM-dd", date);
    }

    /**
     * 聊天消息上的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM月dd日 HH:mm"，更早 "yyyy年MM月dd日 HH:mm"。
     */
    public static String getMsgTime(Date date) {
        if (date == null) {
            return "";
        }
        int days = daysBefore(date);
        if (days <= 0) {
            return format("HH:mm", date);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The year check reads a fresh Calendar, so "this year" means the device's current year.
        if (cal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return format("MM月dd日 HH:mm", date);
        }
        return format("yyyy年MM月dd日 HH:mm", date);
    }

    /**
     * 只取时分："HH:mm"。
     */
    public static String getMsgOnlyTime(Date date) {
        return date == null ? "" : format("HH:mm", date);
    }

    /**
     * 通话记录的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，其余按 type 格式化日期（type 4 为 "MM-dd HH:mm"）。
     */
    public static String getMsgHourFormatStr(Date date, int type) {
        if (date == null) {
            return "";
        }
        int days = daysBefore(date);
        if (days <= 0) {
            return format("HH:mm", date);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        // Here TYPE_LIST means month-day with time rather than getLastTime's label; other types go
        // to parseDate, whose TYPE_DAY_HOUR branch repeats the day checks already made above.
        return type == TYPE_LIST ? format("MM-dd HH:mm", date) : parseDate(date, type);
    }

    /**
     * 秒或毫秒时间戳格式化为 "yyyy-MM-dd"。
     */
    public static String getyymmddTime(long time) {
        return format("yyyy-MM-dd", getDate(time));
    }

    /**
     * 秒或毫秒时间戳格式化为 "yyyy-MM-dd HH:mm"。
     */
    public static String getyymmddhhmm(long time) {
        return format("yyyy-MM-dd HH:mm", getDate(time));
    }

    /**
     * 文本时间转为毫秒：数字按秒或毫秒时间戳，否则按 "yyyy-MM-dd HH:mm:ss" 解析；不能解析时返回 0。
     */
    public static long getTime(String time) {
        if (TextUtil.isEmpty(time)) {
            return 0;
        }
        // Digit strings, optionally signed, that fit in a long are treated as timestamps, so
        // "1500000000" gives 1,500,000,000,000. Nothing is trimmed, so a padded number goes to the
        // date parser instead.
        if (RegexUtils.isLongNumeric(time)) {
            return toMillis(Long.parseLong(time));
        }
        try {
            // A ParseException returns 0, the same value as for empty input.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 下拉刷新的“最近更新”时间（参数为秒）：一分钟内 "刚刚"，一小时内 "N分钟前"，今天 "N小时前"，其余 "MM-dd HH:mm"。
     */
    public static String pullRefreshTime(int seconds) {
        // Multiplying by 1000L widens to long first; in int arithmetic a second count like
        // 1,500,000,000 times 1000 would overflow.
        long time = seconds * 1000L;
        long diff = System.currentTimeMillis() - time;
        Date date = new Date(time);
        // A time in the future gives a negative diff and shows 刚刚. Example: a diff of 150,000 ms
        // gives 150,000 / 60,000 = 2, so "2分钟前".
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        } else if (daysBefore(date) == 0) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        return format("MM-dd HH:mm", date);
    }

    /**
     * 秒数格式化为 "mm:ss"，满一小时为 "HH:mm:ss"。
     */
    public static String convertSecondToMinute2(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 gives h 1, m 2, s 5, so "01:02:05", and 125 gives "02:05". Hours wider
        // than two digits print in full.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * 毫秒数格式化为时长文字，如 "1天2小时"、"10分钟"；不足一分钟为 "N秒"。
     */
    public static String convertMilliSecondToMinute2(long millis) {
        // Negative input counts as 0, which gives "0秒".
        long seconds = Math.max(millis, 0) / 1000;
        if (seconds < 60) {
            return seconds + "秒";
        }
        // Leftover seconds are dropped once past a minute and zero parts are skipped: 93,784,000
        // ms is 93,784 s, or 1 day, 2 h and 3 min, so "1天2小时3分钟"; exactly 3,600,000 ms gives
        // "1小时".
        long d = seconds / 86400;
        long h = seconds % 86400 / 3600;
        long m = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (d > 0) {
            sb.append(d).append("天");
        }
        if (h > 0) {
            sb.append(h).append("小时");
        }
        if (m > 0) {
            sb.append(m).append("分钟");
        }
        return sb.toString();
    }

    /**
     * 距今天的自然日数：今天 0，昨天 1；将来的时间为负数。
     */
    static int daysBefore(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        clearTime(day);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        long diff = today.getTimeInMillis() - day.getTimeInMillis();
        // Both sides sit at local midnight, so only the calendar day matters: yesterday 23:59
        // gives 86,400,000 ms and so 1. Rounding absorbs days of 23 or 25 hours when the clock
        // shifts for daylight saving.
        return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
    }

    /**
     * Zeroes the time-of-day fields in place and leaves the date fields untouched.
     */
    private static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
