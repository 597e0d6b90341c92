/*
 * Collects unrelated helpers used across the app: a process-wide click debouncer, sorting for
 * organisation and call-record lists, duration and date text, phone-number cleanup, a phone-book
 * name lookup and a password-visibility toggle. The default company is read from GlobalVarData.
 * The conference caller ID is read from stored preferences. The only mutable state the methods
 * share is lastClickTime.
 */
package cn.calnotra.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.data.GlobalVarData;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 零散的公共方法：防重复点击、短信、密码显隐、时长与日期文字、列表排序。
 */
public class CommonUtil {

    /** 两次点击的最短间隔（毫秒） */
    private static final long FAST_CLICK_INTERVAL = 800;
    /**
     * This field is static, so one window covers every caller, and a tap on one screen can
     * suppress a tap on another. Because it starts at 0, the first call always returns false.
     */
    private static long lastClickTime;

    /**
     * 距上次调用不足 800ms 时返回 true（视为重复点击）。
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // A rejected click does not move lastClickTime, so the window counts from the last
        // accepted click. For example, with clicks at 1000, 1500 and 1900 ms, the click at 1500 is
        // rejected and the click at 1900 is accepted. A negative interval (the clock moved back)
        // is treated as a new click and resets the baseline.
        if (interval >= 0 && interval < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int Dp2Px(Context context, int dp) {
        return UIUtils.dp2px(context, dp);
    }

    /**
     * 打开系统短信，带上内容和收件号码。
     */
    public static void sendSMS(Context context, String content, String number) {
        // A null number is passed on as an empty string.
        SimbaVoipUtils.sendSMS(context, content, number == null ? "" : number);
    }

    /**
     * 机构排序：默认机构排最前，其余按名称拼音排序。
     */
    public static void sortOrgContact(List<CompanyBean> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        CompanyBean defaultCompany = GlobalVarData.getInstance().getDefaultCompany();
        // When there is no default company, 0 is used as its ID, so any company whose enterId is 0
        // is moved to the front.
        final long defaultId = defaultCompany == null ? 0 : defaultCompany.enterId;
        Collections.sort(list, new Comparator<CompanyBean>() {
            @Override
            public int compare(CompanyBean a, CompanyBean b) {
                // The two one-sided checks put the default company first and stay symmetric. When
                // both or neither entry is the default, the pinyin key decides.
                if (a.enterId == defaultId && b.enterId != defaultId) {
                    return -1;
                }
                if (b.enterId == defaultId && a.enterId != defaultId) {
                    return 1;
                }
                return sortKey(a).compareTo(sortKey(b));
            }
        });
    }

    private static String sortKey(CompanyBean bean) {
        // The stored pinyin is used when present, and otherwise the name is converted. Lowercasing
        // with a fixed locale makes the order ignore case and device language. A null name sorts
        // as the empty string.
        if (!TextUtil.isEmpty(bean.pinyin)) {
            return bean.pinyin.toLowerCase(Locale.ENGLISH);
        }
        String name = bean.getName();
        return name == null ? "" : PinYinHelper.getPinYin(name).toLowerCase(Locale.ENGLISH);
    }

    /**
     * 通话记录按时间由近至远排序。
     */
    public static void sortList(List<CallRecordBean> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<CallRecordBean>() {
            @Override
            public int compare(CallRecordBean a, CallRecordBean b) {
                // The longs are compared directly, not subtracted. When a is older the result is
                // 1, so larger system_time comes first: times 100 and 200 end up as 200, 100.
                return a.system_time < b.system_time ? 1 : (a.system_time == b.system_time ? 0 : -1);
            }
        });
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. The bitmap is recycled only after
        // its bytes are written, and it must not be used afterwards when needRecycle is true.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 是否为电话会议的来电号码（配置下发后保存在 aot_audioconference_caller_id 里）。
     */
    public static boolean isTeleconferenceNumber(String number) {
        if (TextUtil.isEmpty(number)) {
            return false;
        }
        // The caller ID is read on every call, so a newly stored value takes effect at once. Both
        // sides are trimmed before the exact comparison. When no value is stored, no number
        // matches.
        String callerId = SharePrefs.voipGet(SimbaApplication.mContext, "aot_audioconference_caller_id", null);
        return !TextUtil.isEmpty(callerId) && number.trim().equals(callerId.trim());
    }

    /**
     * 毫秒时间的日期，如 "2024-03-01"，用于通话记录按天分组。
     */
    public static String parseDate(long time) {
        // Uses the device's default time zone, so day boundaries follow local time. A new
        // formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 会议提示前的时间，如 "08:09 "。
     */
    public static String getFormatTime(long time) {
        return new SimpleDateFormat("HH:mm ", Locale.CHINA).format(new Date(time));
    }

    /**
     * 通话中的计时（秒），如 "05:09"，满一小时为 "01:05:09"。
     */
    public static String formatCallingTimeStr(long seconds) {
        return TimeUtils.convertSecondToMinute2(seconds);
    }

    /**
     * 通话时长（秒）的文字，如 "45秒"、"3分5秒"、"1小时2分3秒"。
     */
    public static String formatLongToTimeStr(long seconds) {
        // For example, 3725 seconds gives h = 1, m = 125 / 60 = 2 and s = 5, so the text is
        // "1小时2分5秒". Minutes are printed whenever hours are, so 3605 gives "1小时0分5秒".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("小时");
        }
        if (h > 0 || m > 0) {
            sb.append(m).append("分");
        }
        sb.append(s).append("秒");
        return sb.toString();
    }

    /**
     * 去掉号码前的国家码（+86、0086、86 加 11 位手机号）和空格、横线。
     */
    public static String initPhoneNumString(String number) {
        if (number == null) {
            return null;
        }
        // Spaces and hyphens are removed first, so a spaced or hyphenated "+86" number is still
        // recognised. A bare "86" prefix is stripped only when the whole string is 13 characters
        // long, which leaves 11 digits. A shorter number that happens to start with 86 is left as
        // it is.
        String n = number.replaceAll("[\\s-]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        } else if (n.startsWith("86") && n.length() == 13) {
            n = n.substring(2);
        }
        return n;
    }

    /**
     * 在手机通讯录里按号码查联系人名，找不到时返回号码本身。
     */
    public static String getContactNameFromPhoneBook(Context context, String number) {
        if (TextUtil.isEmpty(number)) {
            return number;
        }
        Cursor cursor = null;
        try {
            // PhoneLookup filters by phone number instead of exact text. Only the display name
            // from the first row is used.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (!TextUtil.isEmpty(name)) {
                    return name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return number;
    }

    /**
     * 切换密码框的明文/密文显示，并切换眼睛图标的选中状态；passwordType 为密文时的输入类型。
     */
    public static void switchPassWordInputType(EditText editText, ImageView eye, int passwordType) {
        // The field counts as hidden only when its input type equals passwordType exactly. Any
        // other type is switched back to passwordType.
        boolean hidden = editText.getInputType() == passwordType;
        editText.setInputType(hidden ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : passwordType);
        if (eye != null) {
            // The eye is selected while the text is visible.
            eye.setSelected(hidden);
        }
        // The cursor is moved to the end of the text after the type change.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 同 switchPassWordInputType，defaultInputType 为密码框原来的输入类型。
     */
    public static void chosePassWordInputType(EditText editText, ImageView eye, int defaultInputType) {
        switchPassWordInputType(editText, eye, defaultInputType);
    }
}
