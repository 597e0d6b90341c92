/*
 * Checks bridge handlers that open another screen without waiting for a result, or that hand the
 * work to a service. Each test opens a BrowserPage and has the page call a handler by name with
 * JSON. It then inspects the intent the browser started through page.started(), and where a reply
 * is expected, the JSON from page.answer(). Tests whose handlers resolve users, groups or the
 * login's token open the page logged in. The video call test also listens on the default EventBus
 * and watches started services, removing its listener in finally.
 */
package cn.calnotra.webview.lighting.handlers;

import static cn.calnotra.webview.lighting.handlers.BrowserPage.ALICE;
import static cn.calnotra.webview.lighting.handlers.BrowserPage.BOB;
import static cn.calnotra.webview.lighting.handlers.BrowserPage.ENTERPRISE;
import static cn.calnotra.webview.lighting.handlers.BrowserPage.GROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.BrowserActivity;
import cn.calnotra.activitys.HDMeetingActivity;
import cn.calnotra.activitys.MyUserInfoActivity;
import cn.calnotra.activitys.NewContactDetailActivity;
import cn.calnotra.activitys.call.DialActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.ui.HistoryConfActivity;
import cn.calnotra.activitys.newteleconference.ui.NewConferenceMainActivity;
import cn.calnotra.activitys.plusapp.download.SimbaPlusDownLoadActivity;
import cn.calnotra.activitys.search.SearchActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ContactType;
import cn.calnotra.service.AotImService;
import cn.calnotra.service.EventBeanSiphone;
import cn.calnotra.service.IPCsiphoneTool;
import cn.calnotra.trafficemergency.TrafficSimpleActivity;
import cn.calnotra.util.SharePrefs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens a page opens through the bridge: chats,
 * search, the dialer and SMS, calls and meetings, profiles, other pages, apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenHandlersTest {

    /**
     * Names an intent's target: the component class for explicit intents, else the action, as for
     * SMS or view intents.
     */
    private static String screen(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void chatWithAUserById() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // userId is a numeric string parsed into the long userid extra; a non-numeric id such as
        // bob gets a parameter error instead of a screen.
        page.calls("chatWithUser", "{\"userId\":\"" + BOB + "\"}");
        Intent chat = page.started();
        assertEquals(ChatActivity.class.getName(), screen(chat));
        assertEquals(BOB, chat.getLongExtra("userid", 0));
        // Opening the chat also answers the page with code 200.
        assertEquals(200, page.answer().getInt("code"));

        page.calls("chatWithUser", "{\"userId\":\"bob\"}");
        assertEquals("参数错误", page.answer().getString("descript"));
    }

    @Test
    public void chatWithAUserByNumberLooksTheUserUp() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // number is looked up among known users: BOB's number resolves to his userid, while 100999
        // finds nobody, so the page gets code -1 and a toast is shown.
        page.calls("openChatByUser", "{\"number\":\"" + BOB + "\"}");
        Intent chat = page.started();
        assertEquals(ChatActivity.class.getName(), screen(chat));
        assertEquals(BOB, chat.getLongExtra("userid", 0));

        page.calls("openChatByUser", "{\"number\":\"100999\"}");
        assertEquals(-1, page.answer().getInt("code"));
        assertEquals("查询不到该用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createChatOpensTheUsersChatOrTheirGroupWithTheTextReady() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // With a single id the chat opens straight to that user.
        page.calls("createChat", "{\"userIds\":[\"" + BOB + "\"]}");
        assertEquals(BOB, page.started().getLongExtra("userid", 0));

        // Alice, Bob and Carol are the members of the project group: the page's list names them all.
        page.calls("createChat", "{\"userIds\":[\"" + BOB + "\",\"10000003\",\"" + ALICE + "\"],\"content\":\"会议改到三点\"}");
        // The three ids match the members of GROUP, so its group chat opens, and the content is
        // stored in SharePrefs under the group's ChatContactBean string.
        Intent chat = page.started();
        assertEquals(ChatActivity.class.getName(), screen(chat));
        assertEquals(GROUP, chat.getLongExtra("groupid", 0));
        assertEquals("会议改到三点", SharePrefs.get(page.app, new ChatContactBean(GROUP, ContactType.GROUPTYPE).toString(), ""));
    }

    @Test
    public void createChatWithOneUserKeepsTheTextForTheirChat() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // With one user and content, the text is stored under that user's USERTYPE key instead.
        page.calls("createChat", "{\"userIds\":[\"" + BOB + "\"],\"content\":\"会议改到三点\"}");
        assertEquals(BOB, page.started().getLongExtra("userid", 0));
        assertEquals("会议改到三点", SharePrefs.get(page.app, new ChatContactBean(BOB, ContactType.USERTYPE).toString(), ""));
    }

    @Test
    public void searchToAddAFriendOrJoinAGroup() {
        BrowserPage page = new BrowserPage().open();
        // Both handlers open SearchActivity with the key; TYPE is 0 for addFriend and 1 for
        // addTribe.
        page.calls("addFriend", "{\"key\":\"13800000002\"}");
        Intent search = page.started();
        assertEquals(SearchActivity.class.getName(), screen(search));
        assertEquals(0, search.getIntExtra(SearchActivity.TYPE, -1));
        assertEquals("13800000002", search.getStringExtra(SearchActivity.KEY));

        page.calls("addTribe", "{\"key\":\"Project\"}");
        search = page.started();
        assertEquals(1, search.getIntExtra(SearchActivity.TYPE, -1));
        assertEquals("Project", search.getStringExtra(SearchActivity.KEY));
    }

    @Test
    public void callANumberOrOpenTheDialer() {
        BrowserPage page = new BrowserPage().open();
        // callNumber passes the number as the phonenumber extra; showTelePhone opens the same
        // dialer.
        page.calls("callNumber", "{\"number\":\"13800000002\"}");
        Intent dial = page.started();
        assertEquals(DialActivity.class.getName(), screen(dial));
        assertEquals("13800000002", dial.getStringExtra("phonenumber"));

        page.calls("showTelePhone", "{}");
        assertEquals(DialActivity.class.getName(), screen(page.started()));
    }

    @Test
    public void smsToEveryNumberWithTheText() {
        BrowserPage page = new BrowserPage().open();
        // Every mobile is joined with a semicolon after smsto:, so two numbers give
        // smsto:13800000002;13800000003, and the text goes in sms_body.
        page.calls("sendSms", "{\"mobiles\":[\"13800000002\",\"13800000003\"],\"content\":\"明早九点开会\"}");
        Intent sms = page.started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002;13800000003", sms.getData().toString());
        assertEquals("明早九点开会", sms.getStringExtra("sms_body"));
    }

    /** What the call service hears. */
    public static class CallService {
        /**
         * Copy-on-write because the event may be delivered on whatever thread posts it while the
         * test is polling the list.
         */
        final List<EventBeanSiphone> heard = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(EventBeanSiphone bean) {
            heard.add(bean);
        }
    }

    @Test
    public void videoCallGoesToTheCallService() throws Exception {
        BrowserPage page = new BrowserPage().open();
        CallService calls = new CallService();
        // Registered before the call so the event the handler posts is not missed.
        EventBus.getDefault().register(calls);
        try {
            page.calls("callVideo", "{\"number\":\"" + BOB + "\"}");
            assertEquals(200, page.answer().getInt("code"));
            // Waits for the first event, which must ask for a video call to BOB's number.
            EventBeanSiphone call = BrowserPage.idleUntil(() -> calls.heard.isEmpty() ? null : calls.heard.get(0));
            assertEquals(IPCsiphoneTool.WHAT_call_video, call.what_willToSiphone);
            assertEquals(String.valueOf(BOB), call.phoneNumber);
            assertTrue(call.isVideoCall);
            // Also waits until AotImService has been started; other started services are drained
            // and skipped, and returning null means not yet.
            BrowserPage.idleUntil(() -> {
                for (Intent service; (service = shadowOf(page.app).getNextStartedService()) != null; ) {
                    if (AotImService.class.getName().equals(service.getComponent().getClassName())) {
                        return true;
                    }
                }
                return null;
            });
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus even if an
            // assertion fails.
            EventBus.getDefault().unregister(calls);
        }

        // An empty number is refused with an error descript.
        page.calls("callVideo", "{\"number\":\"\"}");
        assertEquals("呼叫号码不能为空", page.answer().getString("descript"));
    }

    @Test
    public void teleconferenceWithTheChosenPeopleAndMe() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // Each entry becomes a MemberStateBean in list order, with number as mobile and name as
        // member name.
        String people = "[{\"name\":\"Alice\",\"number\":\"" + ALICE + "\"},{\"name\":\"Bob\",\"number\":\"" + BOB + "\"}]";
        // Both handler names behave alike: they open the conference screen in FROMHISTORY mode,
        // with the people cached in TmCache for the start.
        for (String handler : new String[] {"openTeleconference", "showTeleconference"}) {
            page.calls(handler, people);
            Intent conference = page.started();
            assertEquals(NewConferenceMainActivity.class.getName(), screen(conference));
            assertEquals(NewConferenceMainActivity.FROMHISTORY, conference.getIntExtra("MODE", 0));
            List<MemberStateBean> members = TmCache.getListBeanForStartTm();
            assertEquals(handler, 2, members.size());
            assertEquals(String.valueOf(ALICE), members.get(0).getMobile());
            assertEquals("Bob", members.get(1).getMemberName());
            assertEquals(String.valueOf(BOB), members.get(1).getMobile());
        }

        // Empty arguments open the conference in FROMNORMAL mode instead.
        page.calls("openTeleconference", "");
        assertEquals(NewConferenceMainActivity.FROMNORMAL, page.started().getIntExtra("MODE", 0));

        // The record handler opens the conference history screen.
        page.calls("showTeleconferenceRecord", "{}");
        assertEquals(HistoryConfActivity.class.getName(), screen(page.started()));
    }

    @Test
    public void videoMeetingAndTrafficMeetingScreens() {
        BrowserPage page = new BrowserPage().open();
        // sessionID and sessionName pass unchanged to the meeting screen.
        page.calls("joinVideoConf", "{\"sessionID\":\"s-77\",\"sessionName\":\"周会\"}");
        Intent meeting = page.started();
        assertEquals(HDMeetingActivity.class.getName(), screen(meeting));
        assertEquals("s-77", meeting.getStringExtra("sessionID"));
        assertEquals("周会", meeting.getStringExtra("sessionName"));

        // entId and depId become the int extras traffic_enterid and traffic_dept, so ENTERPRISE is
        // cast to int for the comparison.
        page.calls("commandMeeting", "{\"entId\":" + ENTERPRISE + ",\"depId\":2}");
        Intent traffic = page.started();
        assertEquals(TrafficSimpleActivity.class.getName(), screen(traffic));
        assertEquals((int) ENTERPRISE, traffic.getIntExtra("traffic_enterid", 0));
        assertEquals(2, traffic.getIntExtra("traffic_dept", 0));
    }

    @Test
    public void profileOfAUserOrMyOwn() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // Another user's id opens the contact detail with the id as a string NAME_NUM extra;
        // ALICE, the logged-in account as the redirect test's accNbr shows, opens the own-profile
        // screen; an empty id gets an error descript.
        page.calls("showUserInfo", "{\"userId\":\"" + BOB + "\"}");
        Intent profile = page.started();
        assertEquals(NewContactDetailActivity.class.getName(), screen(profile));
        assertEquals(String.valueOf(BOB), profile.getStringExtra(NewContactDetailActivity.NAME_NUM));

        page.calls("showUserInfo", "{\"userId\":\"" + ALICE + "\"}");
        assertEquals(MyUserInfoActivity.class.getName(), screen(page.started()));

        page.calls("showUserInfo", "{\"userId\":\"\"}");
        assertEquals("本地暂无该用户的资料", page.answer().getString("descript"));
    }

    @Test
    public void navigateOpensAPageAndRedirectReplacesThisOne() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // navigateTo opens a new in-app browser with the given url and title.
        page.calls("navigateTo", "{\"url\":\"http://127.0.0.1:18088/news.html\",\"title\":\"新闻\"}");
        Intent next = page.started();
        assertEquals(BrowserActivity.class.getName(), screen(next));
        assertEquals("http://127.0.0.1:18088/news.html", next.getStringExtra("url"));
        assertEquals("新闻", next.getStringExtra("title"));

        // redirectTo appends enterId, the login token (36 hex-and-dash characters) and accNbr
        // after the url's own query, then finishes this screen so the new one replaces it.
        page.calls("redirectTo", "{\"url\":\"http://127.0.0.1:18088/form.html?step=2\",\"title\":\"表单\"}");
        next = page.started();
        // The login's token (a reconnect on a slow machine may have renewed it since).
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").matches("http://127\\.0\\.0\\.1:18088/form\\.html\\?step=2&enterId="
                + ENTERPRISE + "&token=[0-9a-f-]{36}&accNbr=" + ALICE));
        assertTrue(page.browser.isFinishing());
    }

    @Test
    public void systemBrowserOpensTheAddressOrTheConfiguredOne() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // The address is opened through an ACTION_VIEW intent with the url as its data.
        page.calls("openUrlBySystem", "{\"url\":\"http://127.0.0.1:18088/help.html\"}");
        Intent view = page.started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18088/help.html", view.getDataString());

        page.calls("navigateBySystem", "{\"key\":\"aot_colleague_server_url\"}");
        assertEquals("http://127.0.0.1:18084", page.started().getDataString());

        // Without url the page gets a parameter error.
        page.calls("openUrlBySystem", "{}");
        assertEquals("参数错误", page.answer().getString("descript"));
    }

    @Test
    public void configuredH5PageOpens() {
        BrowserPage page = new BrowserPage().open();
        // OpenJSSDK opens the in-app browser on the address held in the custom_str_h5_url string
        // resource.
        page.calls("OpenJSSDK", "{}");
        Intent next = page.started();
        assertEquals(BrowserActivity.class.getName(), screen(next));
        assertEquals(page.app.getString(R.string.custom_str_h5_url), next.getStringExtra("url"));
    }

    @Test
    public void h5PlusAppGoesToItsDownloadFromTheAddressOrTheConfiguredOne() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // url, appId and md5 are passed through, and version is read back under the extra key
        // verson.
        page.calls("OpenSimbaPlusAppHandler", "{\"appId\":\"demo\",\"appName\":\"演示\",\"url\":\"http://127.0.0.1:18087/plusapps/demo.zip\","
                + "\"md5\":\"abc\",\"version\":\"2\"}");
        Intent download = page.started();
        assertEquals(SimbaPlusDownLoadActivity.class.getName(), screen(download));
        assertEquals("http://127.0.0.1:18087/plusapps/demo.zip", download.getStringExtra("url"));
        assertEquals("demo", download.getStringExtra("appId"));
        assertEquals("abc", download.getStringExtra("md5"));
        assertEquals("2", download.getStringExtra("verson"));

        // Without url, urlType is resolved as a configured key, as with navigateBySystem, and
        // passed on as the urlType extra.
        page.calls("OpenSimbaPlusAppHandler", "{\"appId\":\"demo\",\"appName\":\"演示\",\"urlType\":\"aot_colleague_server_url\"}");
        download = page.started();
        assertEquals(SimbaPlusDownLoadActivity.class.getName(), screen(download));
        assertEquals("http://127.0.0.1:18084", download.getStringExtra("urlType"));
    }

    @Test
    public void installedAppIsLaunched() {
        BrowserPage page = new BrowserPage().open();
        // Installs a fake package with a launcher activity so the package manager can build its
        // launch intent.
        PackageInfo meeting = new PackageInfo();
        meeting.packageName = "com.example.meeting";
        shadowOf(page.app.getPackageManager()).installPackage(meeting);
        ComponentName main = new ComponentName("com.example.meeting", "com.example.meeting.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(page.app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        // openAPK starts that package's launcher component.
        page.calls("openAPK", "{\"packName\":\"com.example.meeting\"}");
        assertEquals(main, page.started().getComponent());
    }

    @Test
    public void createDiscussionIsAcceptedAndOpensNothing() throws Exception {
        BrowserPage page = new BrowserPage().open();
        // checkJsApi reports createDiscussion as supported, yet calling it neither answers the
        // page nor starts a screen.
        page.calls("checkJsApi", "{\"jsApiList\":[\"createDiscussion\"]}");
        assertTrue(page.answer().getJSONObject("responseData").getBoolean("createDiscussion"));

        page.calls("createDiscussion", "{\"userIds\":[" + BOB + "]}");
        assertNull(page.answerOrNull());
        assertNull(shadowOf(page.app).getNextStartedActivity());
    }
}
