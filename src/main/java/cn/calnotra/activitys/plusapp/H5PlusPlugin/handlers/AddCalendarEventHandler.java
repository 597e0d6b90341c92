/*
 * Bridges a web page's calendar requests to the Android calendar provider. The two-argument
 * callback parses the page's JSON into a CalendarBean and dispatches on its operation. "save" and
 * "modify" both go to addCalendarEvent, which first makes sure a calendar exists, creating one if
 * none is found. It then inserts or updates the event row, replaces its reminder when an alarm is
 * wanted, and returns the event identifier to the page. "remove" deletes the event row by id.
 * Every result goes back to the page through JSUtil.execCallback using the callback id the page
 * supplied.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Messenger;
import android.provider.CalendarContract;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the two-argument callback does any work; the Messenger variant is empty.
 */
public class AddCalendarEventHandler implements SimbaPluginHandler {
    /**
     * Repeat codes from the page, mapped to RRULE frequencies in addCalendarEvent; any other value
     * adds no RRULE, so the event does not repeat.
     */
    private static final int REPEAT_CYCLE_DAILY = 1;
    private static final int REPEAT_CYCLE_WEEKLY = 2;
    private static final int REPEAT_CYCLE_MONTHLY = 3;
    private static final int REPEAT_CYCLE_YEARLY = 4;

    // 页面传入的日历事件参数
    class CalendarBean {
        String title;
        /**
         * Passed straight to Calendar.setTimeInMillis, so it is epoch milliseconds; endDate is
         * read the same way.
         */
        long startDate;
        long endDate;
        String location;
        int repeat;
        String notes;
        boolean allDay;
        boolean isAlarm;
        /**
         * Minutes before the event for the reminder; a negative value has its sign dropped before
         * use.
         */
        int alarm;
        /**
         * Expected to be "save", "modify" or "remove"; any other value matches no case in
         * callback, and the page gets no reply.
         */
        String operation;
        /**
         * Event row id as text; empty means a new event is inserted, otherwise that row is
         * updated.
         */
        String identifier;
    }

    /**
     * Provider URIs for the calendars, events and reminders tables, used alongside the matching
     * CalendarContract CONTENT_URI constants.
     */
    private static String CALANDER_URL = "content://com.android.calendar/calendars";
    private static String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";
    private static String CALENDARS_NAME = "Simba";
    /**
     * Account name and type written into a calendar created by addCalendarAccount; the name is
     * also used as its owner account.
     */
    private static String CALENDARS_ACCOUNT_NAME = "calendar@mail.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = "Simba";

    @Override
    public void callback(IWebview pWebview, JSONArray array) {
        // Element 0 is the callback id and element 1 is the event as a JSON string.
        String callBackID = array.optString(0);
        String op_what = array.optString(1);
        LogUtils.d(array);
        CalendarBean bean = null;
        try {
            Gson gson = new Gson();
            // Gson fills fields by name; fields missing from the JSON keep defaults (0, false,
            // null). A parse failure leaves bean null, which is caught by the check below.
            bean = gson.fromJson(op_what, CalendarBean.class);
        } catch (Exception e) {
        }
        if (bean == null || bean.operation == null) {
            JSUtil.execCallback(pWebview, callBackID, "参数错误", JSUtil.ERROR, false);
            return;
        }
        // Save and modify take the same path; inside addCalendarEvent, whether identifier is empty
        // decides between insert and update.
        switch (bean.operation) {
            case "save":
                addCalendarEvent(pWebview, callBackID, bean);
                break;
            case "modify":
                addCalendarEvent(pWebview, callBackID, bean);
                break;
            case "remove":
                deleteCalendarEvent(pWebview, callBackID, RegexUtils.getLong(bean.identifier));
                break;
        }
    }

    /**
     * Messenger-based entry point, unused by this handler.
     */
    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {

    }

    //检查是否存在日历账户
    private static int checkCalendarAccount(Context context) {
        // Reads every calendar on the device, sorted by access level ascending, so the last row
        // has the highest access level.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALANDER_URL), null,
                null, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ");
        try {

            if (cursor == null) {
                return -1;
            }

            int count = cursor.getCount();

            //存在账户，取最后一个账户的id返回
            if (count > 0) {
                // Returns the _ID of the last row, i.e. the highest-access calendar; a null cursor
                // or no rows gives -1.
                cursor.moveToLast();
                int idPos = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                return cursor.getInt(idPos);
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //添加SIMBA账户
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR,  Color.BLUE);
        // Owner access level, so the app may write events into this calendar.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDER_URL);
        // Calendars can only be inserted as a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER plus the account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // The new row id is parsed from the returned URI; a null URI from a failed insert yields
        // -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    //检查是否存在账户，没有则创建
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // After a successful insert, the calendars are queried again and the last one by
                // access level is returned, which need not be the row just created.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }
    /**
     * Writes one event plus an optional reminder and always answers the page once, with
     * {"identifier": id} on success or {"errorDesc": text} on each failure path.
     */
    private static void addCalendarEvent(IWebview pWebview, String callBackID, CalendarBean bean) {
        JSONObject jsonObject =new JSONObject();
        try {
            int calId = checkAndAddCalendarAccount(pWebview.getContext()); // 获取日历账户的id

            if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
                jsonObject.put("errorDesc","获取本地账户失败");
                JSUtil.execCallback(pWebview, callBackID, jsonObject, JSUtil.ERROR, false);
                return;
            }

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, bean.title);
            event.put(CalendarContract.Events.DESCRIPTION, bean.notes);
            event.put(CalendarContract.Events.CALENDAR_ID, calId); // 插入账户Id
            // Setting and reading back the Calendar returns the same millisecond value, so start
            // and end equal the page's numbers, apart from the all-day shift.
            Calendar mCalendar = Calendar.getInstance();
            long start = 0;
            long end = 0;
            if (!bean.allDay) {
                mCalendar.setTimeInMillis(bean.startDate);  //设置开始时间
                start = mCalendar.getTime().getTime();
                mCalendar.setTimeInMillis(bean.endDate);  //设置结束时间
                end = mCalendar.getTime().getTime();
            } else {
                // All-day events are shifted forward 8 hours (28,800,000 ms): startDate 0 becomes
                // start 28,800,000.
                mCalendar.setTimeInMillis(bean.startDate+8*60*60*1000);  //设置开始时间
                start = mCalendar.getTime().getTime();
                mCalendar.setTimeInMillis(bean.endDate+8*60*60*1000);  //设置结束时间
                end = mCalendar.getTime().getTime();
            }
            // An end equal to start is accepted; only an end earlier than start is rejected.
            if (end < start) {
                jsonObject.put("errorDesc","时间设置有误");
                JSUtil.execCallback(pWebview, callBackID, jsonObject, JSUtil.ERROR, false);
                return;
            }

            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);

            // For example, repeat 2 stores "FREQ=WEEKLY;WKST=SU".
            switch (bean.repeat) {
                case REPEAT_CYCLE_DAILY:
                    event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;WKST=SU");
                    break;
                case REPEAT_CYCLE_WEEKLY:
                    event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU");
                    break;
                case REPEAT_CYCLE_MONTHLY:
                    event.put(CalendarContract.Events.RRULE, "FREQ=MONTHLY;WKST=SU");
                    break;
                case REPEAT_CYCLE_YEARLY:
                    event.put(CalendarContract.Events.RRULE, "FREQ=YEARLY;WKST=SU");
                    break;
                default:
                    break;
            }

            // ALL_DAY is only set for all-day events; otherwise the column is left out of the
            // values.
            if (bean.allDay) {
                event.put(CalendarContract.Events.ALL_DAY, 1);
            }
            if (bean.isAlarm) {
                event.put(CalendarContract.Events.HAS_ALARM, 1); // 设置有闹钟提醒
            } else {
                event.put(CalendarContract.Events.HAS_ALARM, 0);
            }

            // The event time zone is fixed, whereas addCalendarAccount gives the calendar the
            // device's default zone.
            String timeZone = "Asia/Shanghai";
            event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);

            Uri newEvent = null; // 事件插入的结果
            String event_id;//事件的identifier，用来更新表格
            // No identifier means a new row; the id is then taken from the URI the insert returns.
            if (TextUtil.isEmpty(bean.identifier)) {
                // 添加日历事件
                newEvent = pWebview.getContext().getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
                if (newEvent == null) { // 添加日历事件失败直接返回
                    jsonObject.put("errorDesc","添加日历事件失败");
                    JSUtil.execCallback(pWebview, callBackID, jsonObject, JSUtil.ERROR, false);
                    return;
                }
                 // Keeps the text after the events prefix, e.g. ".../events/42" gives "42".
                 event_id = newEvent.toString().substring("content://com.android.calendar/events/".length());

            } else {
                // Modify updates the row whose id is the identifier passed through
                // RegexUtils.getLong; zero rows changed is reported as failure.
                newEvent = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, RegexUtils.getLong(bean.identifier));
                int rows = pWebview.getContext().getContentResolver().update(newEvent, event, null, null);
                if (rows <= 0) { // 更新日历事件失败直接返回
                    jsonObject.put("errorDesc","添加日历事件失败");
                    JSUtil.execCallback(pWebview, callBackID, jsonObject, JSUtil.ERROR, false);
                    return;
                }
                event_id=bean.identifier;
            }


            // On update, every reminder linked to the event is deleted first, so the old reminder
            // does not remain alongside the new one.
            if (!TextUtil.isEmpty(bean.identifier)) { // 修改事件时先清除原有提醒
                pWebview.getContext().getContentResolver().delete(CalendarContract.Reminders.CONTENT_URI,
                        CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(ContentUris.parseId(newEvent))});
            }

            //  添加事件提醒
            if (!bean.isAlarm) { // 是否设置提醒
                // Without an alarm, the page is answered here and no reminder row is written.
                jsonObject.put("identifier",event_id);
                JSUtil.execCallback(pWebview, callBackID, jsonObject, JSUtil.OK, false);
                return;
            }
            ContentValues values = new ContentValues();
            // The reminder is linked to the event by the id parsed from newEvent, which holds the
            // inserted row on insert or the updated row's URI on update.
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            // For example, alarm -15 becomes 15 minutes before the start.
            if (bean.alarm < 0) {
                bean.alarm = -bean.alarm;
            }
            values.put(CalendarContract.Reminders.MINUTES, bean.alarm); // 提前提醒的分钟数
            values.put(CalendarContract.Reminders.METHOD,
                    CalendarContract.Reminders.METHOD_ALERT); // 提醒的方法：声音、震动、状态栏等等


            Uri uri = pWebview.getContext().getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values);
            LogUtils.d(uri);
            // The event row has already been written at this point; only the reminder insert is
            // reported as failed.
            if (uri == null) { // 添加事件提醒失败直接返回
                jsonObject.put("errorDesc","添加闹钟提醒失败");
                JSUtil.execCallback(pWebview, callBackID, jsonObject, JSUtil.ERROR, false);
                return;
            }
            jsonObject.put("identifier",event_id);
            JSUtil.execCallback(pWebview, callBackID, jsonObject, JSUtil.OK, false);

        } catch (JSONException e) {
            // JSONException can only come from building the reply object; it is printed and no
            // callback is sent.
            e.printStackTrace();
        }
    }

    /*
     * 修改event的提醒
     */

    public static void changeRemander(Context context,String event_id,ContentValues values) {
        // Scans every reminder row and updates, by its own _ID, each one whose EVENT_ID text
        // equals event_id, applying the given values; a null cursor returns without changes.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALANDER_REMIDER_URL), null,
                null, null, null);
        try {
            if (eventCursor == null) {//查询返回空值
                return;
            }
            int count = eventCursor.getCount();
            if (count > 0) {//遍历提醒，更新属于该事件的提醒
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String event_Id = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Reminders.EVENT_ID));
                    LogUtils.d(event_Id);
                    if (event_Id.equals(event_id)) {
                        int id = eventCursor.getInt          (eventCursor.getColumnIndex(CalendarContract.Reminders._ID));
                        Uri updateUri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, id);
                        int rows = context.getContentResolver().update(updateUri, values, null, null);
                        // An update result of -1 stops the scan, leaving any later matching
                        // reminders unchanged.
                        if (rows == -1) { // 更新提醒失败直接返回
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * Deletes the event row by id and reports a text message; zero rows deleted is reported as
     * failure.
     */
    public void deleteCalendarEvent(IWebview pWebview, String callBackID, long eventid) {
        Uri deleteUri = null;
        deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventid);
        int rows = pWebview.getContext().getContentResolver().delete(deleteUri, null, null);
        if (rows <= 0) {
            LogUtils.d("失败");
            //事件删除失败
            JSUtil.execCallback(pWebview, callBackID, "删除日历事件失败", JSUtil.ERROR, false);
        } else {
            LogUtils.d("成功");
            //事件删除成功
            JSUtil.execCallback(pWebview, callBackID, "删除日历事件成功", JSUtil.OK, false);
        }
    }

}
