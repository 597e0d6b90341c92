/*
 * Each test loads the demo web app in a fresh PlusPage, has it call one plugin action and checks
 * the screen that action starts. Actions that pick something start a screen for a result with
 * request code 102; the test answers it through receiveResult and then reads the page's reply. The
 * other actions start screens through the application, which PlusPage.started reads. Those started
 * by the messenger service are seen the same way, and a video call shows up as a start of
 * AotImService.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin;

import static cn.calnotra.activitys.plusapp.H5PlusPlugin.PlusPage.ALICE;
import static cn.calnotra.activitys.plusapp.H5PlusPlugin.PlusPage.BOB;
import static cn.calnotra.activitys.plusapp.H5PlusPlugin.PlusPage.CAROL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import cn.calnotra.activitys.HDMeetingActivity;
import cn.calnotra.activitys.MyUserInfoActivity;
import cn.calnotra.activitys.NewContactDetailActivity;
import cn.calnotra.activitys.call.DialActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.activitys.minefile.MineFileCatalogActivity;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.ui.HistoryConfActivity;
import cn.calnotra.activitys.newteleconference.ui.NewConferenceMainActivity;
import cn.calnotra.activitys.search.SearchActivity;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.service.AotImService;
import cn.calnotra.selectmember.view.imp.MemberSelectorActivity;

import org.jalrinix.easyclient.activity.EasyPlayerActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The screens an H5+ app opens through the SimbaPlus feature and what it hears back:
 * pickers of users and places, chats and profiles opened by the
 * messenger service, search, the dialer, meetings, files, a camera's stream, the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusScreenActionsTest {

    @Rule
    public TemporaryFolder apps = new TemporaryFolder();

    private PlusPage page;

    @Before
    public void appRunning() throws Exception {
        page = new PlusPage(apps.getRoot());
    }

    private ShadowActivity.IntentForResult startedForResult(Class<?> screen, int requestCode) {
        // Polls the plugin's activity for its next start for a result; a start made through the
        // application context never appears here and times out.
        ShadowActivity.IntentForResult started = PlusPage.idleUntil(() -> shadowOf(page.screen).getNextStartedActivityForResult());
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private void result(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // The result goes to the plugin's activity, and the main looper is idled so the reply
        // script has run before answer reads it.
        shadowOf(page.screen).receiveResult(started.intent, resultCode, data);
        PlusPage.idle();
    }

    private static String screen(Intent intent) {
        // Intents that name an action instead of a component are identified by that action.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void chosenUsersComeBackWithTheirNames() throws Exception {
        page.calls("chooseUsers", "{\"type\":1,\"max\":3}");
        ShadowActivity.IntentForResult picker = startedForResult(SelectUserActivity.class, 102);
        // max from the argument reaches the picker as its max extra.
        assertEquals(3, picker.intent.getIntExtra("max", 0));
        // selected_user_count comes back apart from the ids and is answered as selectedUserCount.
        result(picker, Activity.RESULT_OK, new Intent().putExtra("userids", new long[] {BOB, CAROL}).putExtra("selected_user_count", 2));

        JSONObject chosen = (JSONObject) page.answer();
        JSONArray users = chosen.getJSONArray("selectedUsers");
        assertEquals(2, users.length());
        // Users are answered in the order the ids were returned, so index 1 is Carol.
        assertTrue(users.getJSONObject(1).getString("name").startsWith("Carol"));
        assertEquals(2, chosen.getInt("selectedUserCount"));
    }

    @Test
    public void selectedMembersComeBackAsAccounts() throws Exception {
        page.calls("selectMembers", "{\"existUserIds\":\"" + BOB + "\",\"maxCount\":4}");
        ShadowActivity.IntentForResult picker = startedForResult(SelectUserActivity.class, 102);
        // existUserIds, a string holding one id, reaches the picker as a long array of preselected
        // users.
        assertArrayEquals(new long[] {BOB}, picker.intent.getLongArrayExtra("userids"));
        assertEquals(4, picker.intent.getIntExtra("max", 0));
        result(picker, Activity.RESULT_OK, new Intent().putExtra("userids", new long[] {BOB, CAROL}));

        JSONArray members = ((JSONObject) page.answer()).getJSONArray("selectMembers");
        assertEquals(2, members.length());
        assertEquals(CAROL, members.getJSONObject(1).getLong("accNbr"));
        assertTrue(members.getJSONObject(1).getString("name").startsWith("Carol"));

        page.calls("selectMembers", "{\"maxCount\":4}");
        result(startedForResult(SelectUserActivity.class, 102), Activity.RESULT_CANCELED, null);
        // A cancelled pick fails with code -1.
        assertEquals(-1, ((JSONObject) page.failure()).getInt("code"));
    }

    @Test
    public void selectedMembersComeBackAfterAnotherScreensResult() throws Exception {
        page.calls("selectMembers", "{\"maxCount\":4}");
        ShadowActivity.IntentForResult picker = startedForResult(SelectUserActivity.class, 102);
        // A second start for a result, with request code 7, is answered first, so the plugin has
        // to match a result to its own request 102 rather than take whichever result comes last.
        page.screen.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), 7);
        result(shadowOf(page.screen).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
        result(picker, Activity.RESULT_OK, new Intent().putExtra("userids", new long[] {CAROL}));
        assertEquals(CAROL, ((JSONObject) page.answer()).getJSONArray("selectMembers").getJSONObject(0).getLong("accNbr"));
    }

    @Test
    public void contactsPickerAnswersWhatThePickerReturns() throws Exception {
        page.calls("contactsPicker", "{\"title\":\"选择参会人\"}");
        ShadowActivity.IntentForResult picker = startedForResult(MemberSelectorActivity.class, 102);
        // The argument JSON reaches the picker whole as a string extra, and the string the picker
        // returns is answered as an object.
        assertEquals("{\"title\":\"选择参会人\"}", picker.intent.getStringExtra("parameter_key_json_data_str"));
        result(picker, Activity.RESULT_OK, new Intent().putExtra("parameter_key_activity_result_data", "{\"users\":[{\"id\":10000002}]}"));
        assertEquals(BOB, ((JSONObject) page.answer()).getJSONArray("users").getJSONObject(0).getLong("id"));
    }

    @Test
    public void pickedPlaceComesBack() throws Exception {
        page.calls("getLocation", "{\"navTitle\":\"选择地点\"}");
        ShadowActivity.IntentForResult map = startedForResult(LocationOverlayActivity.class, 102);
        // The map screen returns lat, lng and addressname; the reply carries them in responseData,
        // for example lng 120.17 as longitude and the address name as description.
        result(map, Activity.RESULT_OK, new Intent().putExtra("lat", 30.25).putExtra("lng", 120.17).putExtra("addressname", "文三路"));
        JSONObject place = ((JSONObject) page.answer()).getJSONObject("responseData");
        assertEquals(120.17, place.getDouble("longitude"), 1e-9);
        assertEquals("文三路", place.getString("description"));
    }

    @Test
    public void chatAndProfileAreOpenedByTheMessengerService() throws Exception {
        page.calls("openChatByUser", "{\"userId\":\"" + BOB + "\"}");
        // started reads the next start made through the application, which is how the messenger
        // service opens the chat.
        Intent chat = page.started();
        assertEquals(ChatActivity.class.getName(), screen(chat));
        assertEquals(BOB, chat.getLongExtra("userid", 0));

        page.calls("showUserInfo", "{\"userId\":\"" + BOB + "\"}");
        Intent profile = page.started();
        assertEquals(NewContactDetailActivity.class.getName(), screen(profile));
        // The profile screen gets the user id as a string under NAME_NUM.
        assertEquals(String.valueOf(BOB), profile.getStringExtra(NewContactDetailActivity.NAME_NUM));

        page.calls("showUserInfo", "{\"userId\":\"" + ALICE + "\"}");
        // Alice's own id opens her own profile screen instead of a contact's.
        assertEquals(MyUserInfoActivity.class.getName(), screen(page.started()));
    }

    @Test
    public void searchDialerAndMeetingScreens() throws Exception {
        page.calls("addFriend", "{\"key\":\"Bob\"}");
        Intent search = page.started();
        assertEquals(SearchActivity.class.getName(), screen(search));
        // addFriend searches with type 0 and addTribe with type 1; the default of -1 fails the
        // check if the extra is missing.
        assertEquals(0, search.getIntExtra(SearchActivity.TYPE, -1));
        page.calls("addTribe", "{\"key\":\"Project\"}");
        assertEquals(1, page.started().getIntExtra(SearchActivity.TYPE, -1));

        page.calls("callNumber", "{\"number\":\"13800000003\"}");
        // callNumber passes the number in the phonenumber extra.
        assertEquals("13800000003", page.started().getStringExtra("phonenumber"));
        page.calls("showTelePhone", null);
        assertEquals(DialActivity.class.getName(), screen(page.started()));

        page.calls("openTeleconference", "[{\"name\":\"Bob\",\"number\":\"" + BOB + "\"}]");
        assertEquals(NewConferenceMainActivity.class.getName(), screen(page.started()));
        // The conference members are left in TmCache for the new screen, with Bob at index 1.
        assertEquals("Bob", TmCache.getListBeanForStartTm().get(1).getMemberName());
        page.calls("showTeleconferenceRecord", null);
        assertEquals(HistoryConfActivity.class.getName(), screen(page.started()));
        page.calls("joinVideoConf", "{\"sessionID\":\"s-9\",\"sessionName\":\"评审\"}");
        Intent meeting = page.started();
        assertEquals(HDMeetingActivity.class.getName(), screen(meeting));
        assertEquals("s-9", meeting.getStringExtra("sessionID"));

        page.calls("showMyFiles", null);
        assertEquals(MineFileCatalogActivity.class.getName(), screen(page.started()));
        // Only the last action's reply is read here, and showMyFiles answers success.
        assertEquals("成功", page.answer());
    }

    @Test
    public void videoCallGoesThroughTheMessengerServiceToTheCallService() {
        page.calls("callVideo", "{\"number\":\"" + BOB + "\"}");
        // Started services are drained one by one until one targets AotImService; any other
        // service started in the meantime is skipped.
        PlusPage.idleUntil(() -> {
            for (Intent service; (service = shadowOf(page.app).getNextStartedService()) != null; ) {
                if (AotImService.class.getName().equals(service.getComponent().getClassName())) {
                    return true;
                }
            }
            return null;
        });

        page.calls("callVideo", "{\"number\":\"\"}");
        // An empty number gets a failure reply instead of a service start.
        assertEquals("呼叫号码不能为空", page.failure());
    }

    @Test
    public void cameraStreamIsLookedUpAndPlayed() throws Exception {
        page.calls("openLiveVideo", "{\"rtmpUrl\":\"rtmp://127.0.0.1/live/cam1\",\"serial\":\"320001000001\",\"channelId\":\"1\"}");
        Intent player = page.started();
        assertEquals(EasyPlayerActivity.class.getName(), screen(player));
        // A given rtmpUrl reaches the player unchanged as cam_url.
        assertEquals("rtmp://127.0.0.1/live/cam1", player.getStringExtra("cam_url"));
        // The player screen opens on it, its title the camera.
        Activity playing = Robolectric.buildActivity(EasyPlayerActivity.class, player).setup().get();
        // A player built from the same intent shows the serial as its title.
        assertEquals("320001000001", ((TextView) playing.findViewById(org.jalrinix.easyclient.R.id.easy_player_title)).getText().toString());

        // Without a stream address the camera server is asked for one.
        page.calls("openLiveVideo", "{\"serial\":\"320001000002\",\"channelId\":\"2\",\"address\":\"http://127.0.0.1:18085/api/v1/\"}");
        player = page.started();
        assertEquals(EasyPlayerActivity.class.getName(), screen(player));
        // Without rtmpUrl, the address the camera server gives back is built from the serial and
        // channel: 320001000002 and channel 2 end in 320001000002_2.
        assertEquals("rtmp://127.0.0.1/live/320001000002_2", player.getStringExtra("cam_url"));
    }

    @Test
    public void appSettingsOpen() {
        page.calls("openAppSetting", null);
        Intent settings = page.started();
        // The settings intent opens the app's own details page, so its data ends with the package
        // name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(settings.getDataString().endsWith(page.app.getPackageName()));
    }
}
