/*
 * Each test builds a fresh PlusPage in a temporary folder, which logs Alice in, unpacks and loads
 * the demo web app. The page then calls one plugin action at a time with calls, and answer or
 * failure reads the reply. Replies are checked against the users, group and organisation set up at
 * login, the device's connectivity and package info, and the rows the calendar provider holds. The
 * directory test deletes the local department rows and waits for the download the page asks for to
 * restore them.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin;

import static cn.calnotra.activitys.plusapp.H5PlusPlugin.PlusPage.ALICE;
import static cn.calnotra.activitys.plusapp.H5PlusPlugin.PlusPage.CAROL;
import static cn.calnotra.activitys.plusapp.H5PlusPlugin.PlusPage.ENTERPRISE;
import static cn.calnotra.activitys.plusapp.H5PlusPlugin.PlusPage.GROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.calnotra.im.com.AotImCom;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import pro.simba.db.enter.DepartmentTableDao;
import pro.simba.db.enter.manager.EnterDaoManager;

/**
 * What an H5+ app reads through the SimbaPlus feature, most of it from the app's messenger service:
 * users, configured addresses, groups and their members, the
 * network, the app's version; the enterprise directory refreshed on the app's asking; events
 * written to the device's calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusDataActionsTest {

    @Rule
    public TemporaryFolder apps = new TemporaryFolder();

    private PlusPage page;

    @Before
    public void appRunning() throws Exception {
        // The constructor blocks until login has finished and the group's three members are
        // stored, so each test starts with the data its asserts rely on.
        page = new PlusPage(apps.getRoot());
    }

    @Test
    public void userInfoOfMeOrTheAskedUser() throws Exception {
        page.calls("getUserInfo", "{\"userId\":\"" + CAROL + "\"}");
        JSONObject carol = (JSONObject) page.answer();
        assertEquals(String.valueOf(CAROL), carol.getString("userId"));
        assertTrue(carol.getString("name").startsWith("Carol"));

        // With no userId the action answers for the logged-in user, Alice.
        page.calls("getUserInfo", "{}");
        JSONObject me = (JSONObject) page.answer();
        assertEquals(String.valueOf(ALICE), me.getString("userId"));
        assertEquals("Ship it", me.getString("personLabel"));

        // An id that belongs to no user gives a failure rather than an empty user.
        page.calls("getUserInfo", "{\"userId\":\"100999\"}");
        assertEquals("用户不存在", page.failure());
    }

    @Test
    public void configuredAddressByKey() {
        page.calls("getUrlWithKey", "{\"key\":\"aot_colleague_server_url\",\"entId\":" + ENTERPRISE + "}");
        // The configured address comes back with the IM token and Alice's number appended as query
        // parameters; the expected token is read from the same singleton.
        assertEquals("http://127.0.0.1:18084?token=" + AotImCom.getInstance().getToken() + "&accNbr=" + ALICE, page.answer());
    }

    @Test
    public void myGroups() throws Exception {
        page.calls("getMyTribeList", null);
        JSONArray groups = new JSONArray((String) page.answer());
        // Alice is in exactly one group, GROUP.
        assertEquals(1, groups.length());
        assertEquals(String.valueOf(GROUP), groups.getJSONObject(0).getString("tribeId"));
        assertEquals("Project Team", groups.getJSONObject(0).getString("tribeName"));
    }

    @Test
    public void aGroupsMembers() throws Exception {
        page.calls("getTribeMemberList", "{\"tribeId\":" + GROUP + "}");
        JSONArray members = new JSONArray((String) page.answer());
        // Three members, the same count PlusPage waits for before loading the page.
        assertEquals(3, members.length());

        // Group id 0 has no members stored locally, so the action fails.
        page.calls("getTribeMemberList", "{\"tribeId\":0}");
        assertEquals("本地无该群组的成员", page.failure());
    }

    @Test
    public void networkTypeAndAppVersion() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) page.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is set on the shadow, so the action has a known network type
        // to report.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        page.calls("getNetworkType", null);
        assertEquals("移动网络", page.answer());

        page.calls("getAppVersion", null);
        // The answer is compared with the package's own versionName, so no fixed version is
        // written into the test.
        assertEquals(page.app.getPackageManager().getPackageInfo(page.app.getPackageName(), 0).versionName,
                ((JSONObject) page.answer()).getString("responseData"));
    }

    /** The row of the phone's calendar at the address, as the calendar app reads it, or null. */
    private ContentValues row(String address) {
        // Returns the last row, which is the newest write in each table read here, and null when
        // the query finds no rows; the removal checks rely on that null.
        try (Cursor cursor = page.app.getContentResolver().query(Uri.parse(address), null, null, null, null)) {
            ContentValues row = null;
            if (cursor.moveToLast()) {
                DatabaseUtils.cursorRowToContentValues(cursor, row = new ContentValues());
            }
            return row;
        }
    }

    @Test
    public void calendarEventIsAddedWithItsReminderChangedThenRemoved() throws Exception {
        // Each event lasts one hour: endDate is start plus 3600000 ms.
        long start = 1767225600000L;
        page.calls("calendarEvent", "{\"operation\":\"save\",\"title\":\"方案评审\",\"notes\":\"带电脑\",\"startDate\":" + start
                + ",\"endDate\":" + (start + 3600000) + ",\"isAlarm\":true,\"alarm\":-15}");
        // The identifier answered is the event's row id in the provider, so it addresses the event
        // URI below and equals the reminder's event id.
        String identifier = ((JSONObject) page.answer()).getString("identifier");
        String event = "content://com.android.calendar/events/" + identifier;
        assertEquals("方案评审", row(event).getAsString(CalendarContract.Events.TITLE));
        assertEquals(start, (long) row(event).getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("Simba", row("content://com.android.calendar/calendars").getAsString(CalendarContract.Calendars.NAME));
        ContentValues reminder = row("content://com.android.calendar/reminders");
        // An alarm of -15 is stored as a reminder of 15 minutes, with the sign dropped.
        assertEquals(15, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(identifier, reminder.getAsString(CalendarContract.Reminders.EVENT_ID));

        page.calls("calendarEvent", "{\"operation\":\"modify\",\"identifier\":\"" + identifier + "\",\"title\":\"方案终审\",\"startDate\":"
                + start + ",\"endDate\":" + (start + 3600000) + ",\"isAlarm\":true,\"alarm\":-30}");
        // Modify answers the same identifier and replaces the reminder: an alarm of -30 leaves 30
        // minutes on the newest reminder row.
        assertEquals(identifier, ((JSONObject) page.answer()).getString("identifier"));
        assertEquals("方案终审", row(event).getAsString(CalendarContract.Events.TITLE));
        assertEquals(30, (int) row("content://com.android.calendar/reminders").getAsInteger(CalendarContract.Reminders.MINUTES));

        // endDate is one millisecond before startDate, which the action refuses with an error
        // description.
        page.calls("calendarEvent", "{\"operation\":\"save\",\"title\":\"倒序\",\"startDate\":" + start + ",\"endDate\":" + (start - 1) + "}");
        assertEquals("时间设置有误", ((JSONObject) page.failure()).getString("errorDesc"));

        page.calls("calendarEvent", "{\"operation\":\"remove\",\"identifier\":\"" + identifier + "\"}");
        // After removal the event URI has no row, so row returns null.
        assertNull(row(event));
    }

    @Test
    public void calendarEventRemovalIsAnswered() throws Exception {
        page.calls("calendarEvent", "{\"operation\":\"save\",\"title\":\"周会\",\"startDate\":1767225600000,\"endDate\":1767229200000}");
        String identifier = ((JSONObject) page.answer()).getString("identifier");
        page.calls("calendarEvent", "{\"operation\":\"remove\",\"identifier\":\"" + identifier + "\"}");
        // The first removal succeeds; the second, of the same identifier, fails because the event
        // is already gone.
        page.answer();
        page.calls("calendarEvent", "{\"operation\":\"remove\",\"identifier\":\"" + identifier + "\"}");
        page.failure();
    }

    @Test
    public void enterpriseDirectoryIsDownloadedAgain() throws Exception {
        DepartmentTableDao departments = EnterDaoManager.getInstance().getSession().getDepartmentTableDao();
        // The login's own download is waited for first, so once the rows are deleted a later count
        // of 2 can only come from the download the page asks for.
        PlusPage.idleUntil(() -> departments.queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(ENTERPRISE)).count() == 2 ? true : null);
        departments.queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(ENTERPRISE)).buildDelete()
                .executeDeleteWithoutDetachingEntities();

        page.calls("downloadEntInfo", "{\"entId\":" + ENTERPRISE + "}");
        assertEquals("成功", page.answer());
        // The answer can arrive before the rows are stored, so the count is polled again.
        PlusPage.idleUntil(() -> departments.queryBuilder().where(DepartmentTableDao.Properties.EnterpriseId.eq(ENTERPRISE)).count() == 2 ? true : null);

        // Without entId the action fails with a parameter error.
        page.calls("downloadEntInfo", "{}");
        assertEquals("参数有误", page.failure());
    }
}
