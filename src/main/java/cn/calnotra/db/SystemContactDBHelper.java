/*
 * Reads the phone's system contacts and call log through the ContentResolver, and deletes call-log
 * rows. Number lookups match a number against either the stored or the normalized phone column.
 * They run either synchronously, returning a cursor the caller must close, or asynchronously
 * through an AsyncQueryHandler. The name lookup builds on the synchronous lookup and closes the
 * cursor itself. Query failures are printed and turned into null or into an empty or partly filled
 * list, so callers never see the exception.
 */
package cn.calnotra.db;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import cn.calnotra.adapter.ContacItemInfoAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询手机系统的通讯录和通话记录。
 */
public class SystemContactDBHelper {

    /**
     * Shared by the synchronous and asynchronous lookups, so both deliver the same columns in the
     * same order.
     */
    private static final String[] PHONE_PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID};

    /**
     * Both placeholders get the same number, so a row matches when either its stored number or its
     * normalized form equals the argument.
     */
    private static final String NUMBER_SELECTION = ContactsContract.CommonDataKinds.Phone.NUMBER + "=? OR "
            + ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER + "=?";

    /**
     * Relies on the application-wide context in SimbaApplication.mContext, so methods without a
     * Context argument depend on that field being set.
     */
    private static ContentResolver resolver() {
        return SimbaApplication.mContext.getContentResolver();
    }

    /**
     * 按号码精确查找通讯录里的号码记录（列含 contact_id、display_name、data1、data4），由调用方关闭。
     */
    public static Cursor searchContactByNumberExactly(String number) {
        // Any exception from the query is printed and becomes null, so callers must both
        // null-check and close the result.
        try {
            return resolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION,
                    NUMBER_SELECTION, new String[]{number, number}, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 同上，异步查询，结果交给 handler.onQueryComplete。
     */
    public static void searchContactByNumberExactly(AsyncQueryHandler handler, String number) {
        // Uses token 0 and a null cookie. The resulting cursor arrives in handler.onQueryComplete,
        // whose code is then responsible for closing it.
        handler.startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION,
                NUMBER_SELECTION, new String[]{number, number}, null);
    }

    /**
     * 号码在通讯录里的名字，没有时为空串。
     */
    public static String searchContactNameByNumber(String number) {
        // May be null when the query failed.
        Cursor cursor = searchContactByNumberExactly(number);
        try {
            // Only the first row counts; no sort order is given, so when several contacts share
            // the number, whichever the provider returns first wins.
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // A contact with no display name yields an empty string, the same as no match, so
                // the result is never null.
                return name == null ? "" : name;
            }
        } finally {
            // Runs on the early return inside the try as well, so the cursor is closed on every
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or has no rows.
        return "";
    }

    /**
     * 一个联系人的全部号码，作为详情页的条目。
     */
    public static List<ContacItemInfoAdapter.ContactItemInfo> searchOneContactItemInfo(Context context, String contactId) {
        List<ContacItemInfoAdapter.ContactItemInfo> list = new ArrayList<ContacItemInfoAdapter.ContactItemInfo>();
        // A blank id returns the empty list without touching the provider.
        if (TextUtil.isEmpty(contactId)) {
            return list;
        }
        Cursor cursor = null;
        try {
            // The projection order fixes the indexes read below: 0 is NUMBER and 1 is TYPE.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            while (cursor != null && cursor.moveToNext()) {
                ContacItemInfoAdapter.ContactItemInfo info = new ContacItemInfoAdapter.ContactItemInfo();
                int type = cursor.getInt(1);
                // Only TYPE_MOBILE maps to the mobile kind; home, work, custom and every other
                // type become the phone kind.
                info.setType(type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                        ? ContacItemInfoAdapter.ContactItemInfo.TYPE_MOBILE_PERSON
                        : ContacItemInfoAdapter.ContactItemInfo.TYPE_PHONE_PERSON);
                // The title is the platform's localized text for the number type; the empty label
                // argument only matters for custom types.
                info.setTitleForPhoneContact(ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                        context.getResources(), type, "").toString());
                info.setContent(cursor.getString(0));
                list.add(info);
            }
        } catch (Exception e) {
            // A failure part-way keeps the rows already added, so the caller may get a partial
            // list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 系统通话记录，按时间由近至远。
     */
    public static List<CallRecordBean> searchPhoneCallRecordAll(Context context) {
        List<CallRecordBean> list = new ArrayList<CallRecordBean>();
        Cursor cursor = null;
        try {
            // No selection, so every call-log row the provider exposes is read, newest first by
            // DATE.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
                            CallLog.Calls.DATE, CallLog.Calls.DURATION},
                    null, null, CallLog.Calls.DATE + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                CallRecordBean bean = new CallRecordBean();
                bean.source = CallRecordBean.SOURCE_PHONE;
                // Indexes follow the projection: 0 _ID, 1 NUMBER, 2 CACHED_NAME, 3 TYPE, 4 DATE, 5
                // DURATION.
                bean._ID = cursor.getInt(0);
                bean.phone_number = cursor.getString(1);
                bean.nickname = cursor.getString(2);
                // An empty or null cached name makes the number the title.
                bean.title = TextUtil.isEmpty(bean.nickname) ? bean.phone_number : bean.nickname;
                // Only incoming and missed are mapped explicitly; every other call type, outgoing
                // included, is counted as OUT.
                switch (cursor.getInt(3)) {
                    case CallLog.Calls.INCOMING_TYPE:
                        bean.call_type = CallRecordBean.IN;
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        bean.call_type = CallRecordBean.MISS;
                        break;
                    default:
                        bean.call_type = CallRecordBean.OUT;
                        break;
                }
                // DATE is milliseconds since the epoch and DURATION is in seconds, per the CallLog
                // contract.
                bean.system_time = cursor.getLong(4);
                bean.call_time = cursor.getLong(5);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除一条系统通话记录。
     */
    public static void deletePhoneCallRecord(Integer id) {
        // A null id is ignored without touching the provider.
        if (id == null) {
            return;
        }
        try {
            // Deletes by the _ID that searchPhoneCallRecordAll stores in bean._ID; an exception is
            // printed and the caller is not told.
            resolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
