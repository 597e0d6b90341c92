/*
 * Checks the app's display formatters against calendars built relative to today, so the today,
 * yesterday and other-year branches are reached on whatever day the tests run. Every built time is
 * exactly 09:05:00.000, so the expected clock text is fixed and round trips compare equal to the
 * millisecond. Each formatter is reached the way its screen reaches it:
 * ChatContactBean.getLastTime for the session list, SimbaChatMessage.getDate with a time in
 * seconds for bubbles, and TimeUtils, CommonUtil and FileUtils directly.
 */
package cn.calnotra.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Times, lengths and sizes as the session list, chat bubbles, call screens and file lists show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisplayFormatTest {

    /** Today or some days before, at 09:05. */
    private static Calendar daysAgoAt0905(int days) {
        Calendar cal = Calendar.getInstance();
        // Subtracting days rolls over month and year, so one day before the 1st lands on the last
        // day of the previous month.
        cal.add(Calendar.DAY_OF_MONTH, -days);
        // All four fields are set so the instant is exactly 09:05:00.000; leftover milliseconds
        // would break the equality checks in the last test.
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 5);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static Calendar lastYearOnMarch2() {
        Calendar cal = daysAgoAt0905(0);
        cal.add(Calendar.YEAR, -1);
        // The year is moved back before month and day are set, so the result is always March 2 of
        // the previous year, and it differs from the current year for the other-year formats.
        cal.set(Calendar.MONTH, Calendar.MARCH);
        cal.set(Calendar.DAY_OF_MONTH, 2);
        return cal;
    }

    private static String sessionListTime(Calendar when) {
        ChatContactBean contact = new ChatContactBean();
        // This time is in milliseconds, unlike the message time below.
        contact.time = when.getTimeInMillis();
        return contact.getLastTime();
    }

    /** The bubble time of a message whose time came in seconds, as the IM parser stores it. */
    private static String bubbleTime(Calendar when) {
        SimbaChatMessage msg = new SimbaChatMessage();
        // mTime holds seconds; the expected 09:05 only comes out if getDate reads it as seconds.
        msg.mTime = when.getTimeInMillis() / 1000;
        return TimeUtils.getMsgTime(msg.getDate());
    }

    @Test
    public void sessionListShowsClockTodayThenYesterdayThenTheDate() {
        assertEquals("09:05", sessionListTime(daysAgoAt0905(0)));
        // Yesterday on the session list shows only the word, without the clock, unlike the chat
        // bubble below.
        assertEquals("昨天", sessionListTime(daysAgoAt0905(1)));
        Calendar lastYear = lastYearOnMarch2();
        // A date in another year shows as yyyy-MM-dd.
        assertEquals(lastYear.get(Calendar.YEAR) + "-03-02", sessionListTime(lastYear));
        // A bean whose time was never set shows nothing.
        assertEquals("", new ChatContactBean().getLastTime());
    }

    @Test
    public void chatBubbleShowsClockWithDayAndYearOnlyWhenNeeded() {
        assertEquals("09:05", bubbleTime(daysAgoAt0905(0)));
        assertEquals("昨天 09:05", bubbleTime(daysAgoAt0905(1)));
        Calendar lastYear = lastYearOnMarch2();
        // A bubble from another year carries year, month, day and the clock.
        assertEquals(lastYear.get(Calendar.YEAR) + "年03月02日 09:05", bubbleTime(lastYear));
    }

    @Test
    public void pullToRefreshTellsHowLongAgo() {
        int now = (int) (System.currentTimeMillis() / 1000);
        // 30 s ago counts as just now; 5 min 10 s ago shows whole minutes, so the extra 10 s drop
        // out.
        assertEquals("刚刚", TimeUtils.pullRefreshTime(now - 30));
        assertEquals("5分钟前", TimeUtils.pullRefreshTime(now - 5 * 60 - 10));
        Calendar lastYear = lastYearOnMarch2();
        // Older times fall back to month-day and clock, leaving the year out even when it differs.
        assertEquals("03-02 09:05", TimeUtils.pullRefreshTime((int) (lastYear.getTimeInMillis() / 1000)));
    }

    @Test
    public void callTimerAndCallLengths() {
        // 309 s = 5 min 9 s gives 05:09; at 3909 s = 1 h 5 min 9 s an hour field is added in
        // front.
        assertEquals("05:09", CommonUtil.formatCallingTimeStr(309));
        assertEquals("01:05:09", CommonUtil.formatCallingTimeStr(3909));
        assertEquals("45秒", CommonUtil.formatLongToTimeStr(45));
        assertEquals("3分5秒", CommonUtil.formatLongToTimeStr(185));
        // Zero units between non-zero ones are kept (3603 s gives 1小时0分3秒), while zero leading
        // units are left out, as for 45 s.
        assertEquals("1小时0分3秒", CommonUtil.formatLongToTimeStr(3603));
    }

    @Test
    public void callHistoryShowsYesterdayOrMonthAndDayWithTheClock() {
        Calendar lastYear = lastYearOnMarch2();
        // Yesterday keeps the clock here; an older date shows month-day and clock without the
        // year.
        assertEquals("昨天 09:05", TimeUtils.getMsgHourFormatStr(daysAgoAt0905(1).getTime(), 4));
        assertEquals("03-02 09:05", TimeUtils.getMsgHourFormatStr(lastYear.getTime(), 4));
    }

    @Test
    public void fileSizesInTheLargestFittingUnit() {
        assertEquals("1023B", FileUtils.getFileSize(1023));
        // Units step by 1024: 1536 / 1024 = 1.5 KB, 2359296 / 1048576 = 2.25 MB, and values below
        // 1024 stay in bytes. Trailing zeros are dropped below GB but kept at GB, as in 1.00GB.
        assertEquals("1.5KB", FileUtils.getFileSize(1536));
        assertEquals("2.25MB", FileUtils.getFileSize(2359296));
        assertEquals("1.00GB", FileUtils.getFileSize(1024L * 1024 * 1024));
        // The cache sizes on the storage screen.
        assertEquals("0K", FileUtils.getFormatSize(0));
        // getFormatSize always gives two decimals: 12800 / 1024 = 12.5, shown as 12.50KB; zero
        // gives 0K.
        assertEquals("12.50KB", FileUtils.getFormatSize(12800));
    }

    @Test
    public void dateOnlyAndFullTimesTakeSecondsOrMilliseconds() {
        long millis = lastYearOnMarch2().getTimeInMillis();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis);
        assertEquals(day, TimeUtils.getyymmddTime(millis));
        // The same day comes out whether the time is passed in milliseconds or in seconds.
        assertEquals(day, TimeUtils.getyymmddTime(millis / 1000));
        assertEquals(day + " 09:05", TimeUtils.getyymmddhhmm(millis / 1000));
        // getTime parses the full text, or a numeric string of seconds, back to the exact
        // millisecond instant; that holds because seconds and milliseconds were zeroed when the
        // calendar was built.
        assertEquals(millis, TimeUtils.getTime(day + " 09:05:00"));
        assertEquals(millis, TimeUtils.getTime(String.valueOf(millis / 1000)));
    }
}
