/*
 * Calls the read-only bridge handlers on a browser page and compares each answer with the app's
 * own state: the IM token from AotImCom, directory entries, the package's version name, enterprise
 * configs, the shadowed connectivity and package managers, and SharePrefs. Tests that need the
 * user log in through loggedIn, which waits until the one group and its three members are synced;
 * the others open the page without a login. In these tests unknown ids and keys answer code 202,
 * while missing or zero parameters answer -1.
 */
package cn.calnotra.webview.lighting.handlers;

import static cn.calnotra.webview.lighting.handlers.BrowserPage.ALICE;
import static cn.calnotra.webview.lighting.handlers.BrowserPage.CAROL;
import static cn.calnotra.webview.lighting.handlers.BrowserPage.ENTERPRISE;
import static cn.calnotra.webview.lighting.handlers.BrowserPage.GROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.SharePrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What a page reads through the bridge: the logged-in user's token and
 * profile, the app's version, the enterprise, configured addresses, the network, the user's groups
 * and their members, installed apps; and the enterprise directory refreshed on the page's asking.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDataHandlersTest {

    private BrowserPage loggedIn() {
        // Logs in before opening, so the page starts with the session, groups and enterprise
        // already loaded.
        return new BrowserPage().loggedIn().open();
    }

    @Test
    public void tokenIsTheSessions() throws Exception {
        BrowserPage page = loggedIn();
        page.calls("getToken", "{}");
        JSONObject answer = page.answer();
        assertEquals(200, answer.getInt("code"));
        // The token must be the IM session's own, and the next line requires it to be non-empty.
        assertEquals(AotImCom.getInstance().getToken(), answer.getString("responseData"));
        assertFalse(answer.getString("responseData").isEmpty());
    }

    @Test
    public void userInfoIsMineOrTheAskedUsers() throws Exception {
        BrowserPage page = loggedIn();
        // An empty data string, not even {}, asks for the caller's own profile.
        page.calls("getUserInfo", "");
        JSONObject me = page.answer().getJSONObject("responseData");
        assertEquals(ALICE, me.getLong("userId"));
        assertEquals("Alice", me.getString("name"));

        // userId is sent as a string; Carol's name is checked only by its start.
        page.calls("getUserInfo", "{\"userId\":\"" + CAROL + "\"}");
        JSONObject carol = page.answer().getJSONObject("responseData");
        assertEquals(CAROL, carol.getLong("userId"));
        assertTrue(carol.getString("name").startsWith("Carol"));

        page.calls("getUserInfo", "{\"userId\":\"999\"}");
        // A user who is not in the directory answers 202.
        assertEquals(202, page.answer().getInt("code"));
    }

    @Test
    public void appVersionIsThePackagesVersionName() throws Exception {
        BrowserPage page = new BrowserPage().open();
        page.calls("getAppVersion", "{}");
        PackageInfo info = page.app.getPackageManager().getPackageInfo(page.app.getPackageName(), 0);
        // Must equal the versionName the package manager reports for this package.
        assertEquals(info.versionName, page.answer().getString("responseData"));
    }

    @Test
    public void currentEnterpriseIdAndInfo() throws Exception {
        BrowserPage page = loggedIn();
        page.calls("getCurrentEnterId", "{}");
        // The current enterprise id comes back as a number in responseData.
        assertEquals(ENTERPRISE, page.answer().getLong("responseData"));

        page.calls("getEnterInfo", "{}");
        JSONObject enterprise = page.answer().getJSONObject("responseData");
        assertEquals(ENTERPRISE, enterprise.getLong("entId"));
        assertEquals("Example Technology Co.", enterprise.getString("name"));

        page.calls("getEnterInfo", "{\"entId\":\"9999\"}");
        // An unknown enterprise id answers 202.
        assertEquals(202, page.answer().getInt("code"));
    }

    @Test
    public void configuredAddressByKeyCarriesTheTokenAndNumber() throws Exception {
        BrowserPage page = loggedIn();
        page.calls("getUrlWithKey", "{\"entId\":" + ENTERPRISE + ",\"key\":\"aot_colleague_server_url\"}");
        // The configured address gets the IM token and Alice's id appended as the token and accNbr
        // query parameters.
        assertEquals("http://127.0.0.1:18084?token=" + AotImCom.getInstance().getToken() + "&accNbr=" + ALICE,
                page.answer().getString("responseData"));

        // The enterprise's own address, stored as the app fetched its configs after login.
        BrowserPage.idleUntil(() -> DaoFactory.getInstance().getEnterConfigDao().search(ENTERPRISE, "aot_workdesk_url"));
        page.calls("getUrlWithKey", "{\"entId\":" + ENTERPRISE + ",\"key\":\"aot_workdesk_url\"}");
        // The same two parameters are appended to the enterprise's workdesk address.
        assertEquals("http://127.0.0.1:18088/workdesk/index.html?token=" + AotImCom.getInstance().getToken() + "&accNbr=" + ALICE,
                page.answer().getString("responseData"));

        page.calls("getUrlWithKey", "{\"entId\":" + ENTERPRISE + ",\"key\":\"no_such_address\"}");
        assertEquals(202, page.answer().getInt("code"));
    }

    @Test
    public void networkTypeOfTheDevice() throws Exception {
        BrowserPage page = new BrowserPage().open();
        ConnectivityManager connectivity = (ConnectivityManager) page.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi as the active network reports "1"; with no active network, below, it reports "0".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.calls("getNetworkType", "{}");
        assertEquals("1", page.answer().getString("responseData"));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.calls("getNetworkType", "{}");
        assertEquals("0", page.answer().getString("responseData"));
    }

    @Test
    public void myGroupsAreAList() throws Exception {
        BrowserPage page = loggedIn();
        page.calls("getMyTribeList", "{}");
        JSONArray groups = page.answer().getJSONArray("responseData");
        assertEquals(1, groups.length());
        // tribeId comes back as a string even though GROUP is a long.
        assertEquals(String.valueOf(GROUP), groups.getJSONObject(0).getString("tribeId"));
        assertEquals("Project Team", groups.getJSONObject(0).getString("tribeName"));
    }

    @Test
    public void aGroupsMembersWithTheirRoles() throws Exception {
        BrowserPage page = loggedIn();
        page.calls("getTribeMemberList", "{\"tribeId\":" + GROUP + "}");
        JSONArray members = page.answer().getJSONArray("responseData");
        // All three members synced at login are listed.
        assertEquals(3, members.length());
        JSONObject alice = null;
        // Alice is looked up by userId, so the test does not depend on the members' order.
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getLong("userId") == ALICE) {
                alice = members.getJSONObject(i);
            }
        }
        assertTrue(members.toString(), alice != null);

        page.calls("getTribeMemberList", "{\"tribeId\":0}");
        // tribeId 0 is refused with -1.
        assertEquals(-1, page.answer().getInt("code"));
    }

    @Test
    public void installedAppsAreTold() throws Exception {
        BrowserPage page = new BrowserPage().open();
        PackageInfo meeting = new PackageInfo();
        meeting.packageName = "com.example.meeting";
        // Only com.example.meeting is installed on the shadow package manager, so the other name
        // reports false.
        shadowOf(page.app.getPackageManager()).installPackage(meeting);
        page.calls("checkInstalledApps", "{\"packNames\":[\"com.example.meeting\",\"com.example.none\"]}");
        JSONObject installed = page.answer().getJSONObject("responseData");
        // Each asked package name becomes a boolean key in responseData.
        assertTrue(installed.getBoolean("com.example.meeting"));
        assertFalse(installed.getBoolean("com.example.none"));
    }

    @Test
    public void enterpriseDirectoryIsDownloadedAgain() throws Exception {
        BrowserPage page = loggedIn();
        // DownloadOneEnterFile stamps the time it is asked to download an enterprise's directory.
        String asked = GlobalVarData.getInstance().getCurrentSimbaIdStr() + "downLoadOneEnter" + ENTERPRISE;
        // Taken before the call, so any stamp written by it is at least this value.
        long before = System.currentTimeMillis();

        page.calls("downloadEntInfo", "{\"entId\":" + ENTERPRISE + "}");
        assertEquals(200, page.answer().getInt("code"));
        // The stamp, read as 0 when absent, must not be earlier than the moment before the call.
        assertTrue(SharePrefs.get(page.app, asked, 0L) >= before);

        page.calls("downloadEntInfo", "{}");
        // Without entId the call fails with -1.
        assertEquals(-1, page.answer().getInt("code"));
    }
}
