/*
 * Stores the do-not-disturb switch and time window for each signed-in user in SharePrefs, and
 * decides whether the current time falls in that window. Every key is prefixed with the current
 * user id, so switching accounts switches settings, and the singleton holds no fields of its own.
 * validateNoDisturbing turns the clock and both bounds into minutes since midnight and passes them
 * to inPeriod.
 */
package cn.calnotra.util;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;

import java.util.Calendar;

/**
 * 免打扰：开关和时段（按当前用户保存）。默认时段 22:00 至次日 08:00，默认关闭。
 */
public class NoDisturbingUtil {

    private static final String KEY_SWITCH = "no_disturbing_switch";
    private static final String KEY_BEGIN_HOUR = "no_disturbing_begin_hour";
    private static final String KEY_BEGIN_MINUTE = "no_disturbing_begin_minute";
    private static final String KEY_END_HOUR = "no_disturbing_end_hour";
    private static final String KEY_END_MINUTE = "no_disturbing_end_minute";

    private static NoDisturbingUtil instance;

    public static synchronized NoDisturbingUtil getInstance() {
        if (instance == null) {
            instance = new NoDisturbingUtil();
        }
        return instance;
    }

    private String key(String name) {
        // Example key: user id 1001 and no_disturbing_switch give 1001_no_disturbing_switch. The
        // id is read on each call, so reads follow account changes at once.
        return GlobalVarData.getInstance().getCurrentSimbaIdStr() + "_" + name;
    }

    public boolean isNoDisturbingSwitch() {
        return SharePrefs.get(SimbaApplication.mContext, key(KEY_SWITCH), false);
    }

    public void setNoDisturbingSwitch(boolean on) {
        SharePrefs.set(SimbaApplication.mContext, key(KEY_SWITCH), on);
    }

    public int getBeginTimeHour() {
        return SharePrefs.get(SimbaApplication.mContext, key(KEY_BEGIN_HOUR), 22);
    }

    public int getBeginTimeMinute() {
        return SharePrefs.get(SimbaApplication.mContext, key(KEY_BEGIN_MINUTE), 0);
    }

    public int getEndTimeHour() {
        return SharePrefs.get(SimbaApplication.mContext, key(KEY_END_HOUR), 8);
    }

    public int getEndTimeMinute() {
        return SharePrefs.get(SimbaApplication.mContext, key(KEY_END_MINUTE), 0);
    }

    /**
     * Hour and minute are stored as separate keys, with no range checks.
     */
    public void setBeginTime(int hour, int minute) {
        SharePrefs.set(SimbaApplication.mContext, key(KEY_BEGIN_HOUR), hour);
        SharePrefs.set(SimbaApplication.mContext, key(KEY_BEGIN_MINUTE), minute);
    }

    public void setEndTime(int hour, int minute) {
        SharePrefs.set(SimbaApplication.mContext, key(KEY_END_HOUR), hour);
        SharePrefs.set(SimbaApplication.mContext, key(KEY_END_MINUTE), minute);
    }

    /**
     * 开关打开且当前时间在免打扰时段内时返回 true。开始晚于结束时时段跨过午夜；开始等于结束时为全天。
     */
    public boolean validateNoDisturbing() {
        if (!isNoDisturbingSwitch()) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        return inPeriod(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE),
                getBeginTimeHour() * 60 + getBeginTimeMinute(), getEndTimeHour() * 60 + getEndTimeMinute());
    }

    /**
     * All three arguments are minutes since midnight. The window includes begin and excludes end.
     * With 22:00 to 08:00, begin is 1320 and end is 480: 23:30 (1410) and 07:59 (479) are inside,
     * and 08:00 (480) is not.
     */
    static boolean inPeriod(int now, int begin, int end) {
        if (begin == end) {
            return true;
        }
        if (begin < end) {
            return now >= begin && now < end;
        }
        return now >= begin || now < end;
    }
}
