/*
 * Parses "yyyy-MM-dd" text in the default locale and counts calendar days from that date to today.
 * IsToday tests the count for 0 and IsYesterday for 1, and both pass on ParseException for text
 * that does not parse.
 */
package cn.calnotra.activitys.newteleconference.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day checks on "yyyy-MM-dd" dates.
 */
public class DataUtils {

    private static final String DAY_FORMAT = "yyyy-MM-dd";

    public static boolean IsToday(String day) throws ParseException {
        return daysBeforeToday(day) == 0;
    }

    public static boolean IsYesterday(String day) throws ParseException {
        return daysBeforeToday(day) == 1;
    }

    /**
     * How many calendar days day lies before today: 0 today, 1 yesterday, negative in the future.
     */
    private static int daysBeforeToday(String day) throws ParseException {
        Date date = new SimpleDateFormat(DAY_FORMAT, Locale.getDefault()).parse(day);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // Within one year, the count is the difference of day-of-year numbers. Example: today is
        // day 40 and the date is day 38, giving 2.
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        }
        // Across years, the count is midnight today minus the parsed date (itself at midnight) in
        // whole days, rounded down. Example: today is the first day of a year and the date is the
        // last day of the year before, giving one day and a result of 1.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = today.getTimeInMillis() - then.getTimeInMillis();
        return (int) Math.floor(diff / (24d * 60 * 60 * 1000));
    }
}
