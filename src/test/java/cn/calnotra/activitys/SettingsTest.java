/*
 * Each test signs a user in through Signed and then opens a settings screen or has ImServer
 * deliver a message. It checks the effect in preferences, the server, the local database, the
 * sounds played or the notifications posted. Sound checks collect every ShadowMediaPlayer the app
 * creates through a create listener and look for the new-message sound reaching END. Silence is
 * proven when the player count does not grow after a later message is known to have arrived. Every
 * test ends by closing its session.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.GroupInfoActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.SelectNoDisturbingTimeDialog;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NoDisturbingUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import pro.simba.domain.interactor.friendgroup.ApplyForFriend;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/** The settings menu and the screens it opens, each acting on the app and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Each entry of the settings menu opens its screen. */
    @Test
    public void settingsMenuOpensItsScreens() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toActivity(s.app, SysConfigActivity.class);
        s.opened(SysConfigActivity.class);
        s.host.click("set_layout_msg_prompt");
        // Each opened screen is finished at once and SysConfigActivity waited for again, so the
        // next click finds its row on the menu.
        s.opened(SoundActivity.class).finish();
        s.opened(SysConfigActivity.class);
        s.host.click("set_layout_chatfontset");
        s.opened(ChatFontSizeSetActivity.class).finish();
        s.opened(SysConfigActivity.class);
        s.host.click("set_layout_auxiliary_fuction");
        s.opened(AuxiliaryFunctionActivity.class).finish();
        s.opened(SysConfigActivity.class);
        // Account security, and its route to change the password.
        s.host.click("set_layout_security");
        s.opened(SecurityActivity.class);
        s.host.click("set_layout_modifypassword");
        s.opened(ModifyPasswordActivity.class);
        s.close();
    }

    /** Hiding the message details re-registers the push with the server and keeps the choice. */
    @Test
    public void hidingMessageDetailsIsRegisteredWithTheServer() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // The detail setting starts on, so a single click turns it off.
        assertTrue(SystemSetSharePrefs.getNewMsgNotifyDetail());
        ActivityUtil.toActivity(s.app, SoundActivity.class);
        s.opened(SoundActivity.class);
        s.host.click("sound_checkbox_notify_detail");
        s.until(() -> !SystemSetSharePrefs.getNewMsgNotifyDetail());
        // The push registration for Alice's other entry is read back as a string, and it must now
        // carry a false field for the hidden details.
        String push = ImServer.get().pushOf(Signed.ALICE, "other");
        assertTrue(push, push.contains("|false|"));
        s.close();
    }

    /** Tapping the sound row switches the new-message sound and keeps the choice. */
    @Test
    public void tappingTheSoundRowSwitchesTheSound() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // The starting value is read first, so the test holds whichever way the sound starts; it
        // only needs the click to flip it.
        boolean sound = SystemSetSharePrefs.isSilence();
        ActivityUtil.toActivity(s.app, SoundActivity.class);
        s.opened(SoundActivity.class);
        s.host.click("sound_layout_sound");
        s.until(() -> SystemSetSharePrefs.isSilence() != sound);
        s.close();
    }

    /** A verification notice sounds the new-message alert, which plays to its end. */
    @Test
    public void aVerificationNoticeSoundsTheAlert() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is set before sign-in so that every player the app creates is recorded,
        // including one started early.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Signed s = Signed.in(Signed.DAVE);
        // Alice takes friends without asking: Dave's notice that she is his friend comes at once.
        s.call(new ApplyForFriend(), ApplyForFriend.Params.toParams(Signed.ALICE, "Hi Alice", 1));
        // An alert counts only when a player of the new-message sound has played through to END,
        // not merely when one was created.
        s.until(() -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.newmsg
                && p.getState() == ShadowMediaPlayer.State.END));
        s.close();
    }

    /**
     * A text from Bob while Alice is on the message tab sounds the alert; once she turns his
     * reminder off in his profile, his next text does not.
     */
    @Test
    public void aTextFromBobSoundsTheAlertUntilHisReminderIsTurnedOff() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        // The message tab is opened first, because the alert is expected while Alice is on that
        // tab.
        s.host.click("main_rbt_msg");
        ImServer.get().sendFrom("bob-ring", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Ring?");
        s.until(() -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.newmsg
                && p.getState() == ShadowMediaPlayer.State.END));

        ActivityUtil.toUserInfoActivity(s.app, Signed.BOB);
        s.opened(UserInfoActivity.class);
        // The switch turns Bob's reminder off; the profile is then finished to get back to the
        // main screen.
        s.host.click("userinfo_switchbutton_msgpromt");
        s.host.top().finish();
        s.opened(MainActivity.class);
        // The number of players created so far is noted, and it must be unchanged once the quiet
        // text has arrived.
        int played = players.size();
        ImServer.get().sendFrom("bob-quiet", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Quiet?");
        // Waiting until the quiet text is the current message in MsgQueue proves it was received
        // before silence is asserted.
        s.until(() -> MsgQueue.getInstance().getMessage() != null && "bob-quiet".equals(MsgQueue.getInstance().getMessage().msgid));
        assertEquals(played, players.size());
        s.close();
    }

    /**
     * A text in Project Team sounds the alert and notifies while its 消息提醒 is on
     * (the default); once Alice turns it off in the group's info, the next text does neither.
     */
    @Test
    public void aGroupTextAlertsUntilTheGroupReminderIsTurnedOff() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Signed s = Signed.in(Signed.ALICE);
        // The notification manager is kept so the chat notification can be looked up by its tag
        // and later cleared.
        NotificationManager notices = (NotificationManager) s.app.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");
        ImServer.get().sendFrom("team-ring", Signed.CAROL, Signed.TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG, "Ring?");
        s.until(() -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.newmsg
                && p.getState() == ShadowMediaPlayer.State.END));
        // The first group text must also post a notification under the chat tag.
        s.until(() -> shadowOf(notices).getNotification(NotificationMsg.CHATNOTIFITAG));

        ActivityUtil.toGroupInfoActivity(s.app, Signed.TEAM);
        s.opened(GroupInfoActivity.class);
        s.host.click("groupinfo_layout_msgprompt");
        // The change is sent to the server; waiting for Alice's group_setup_modify notice confirms
        // it was recorded before the next text is sent.
        s.until(() -> Signed.notices(Signed.ALICE).contains("group_setup_modify"));
        s.host.top().finish();
        s.opened(MainActivity.class);
        // Earlier notifications are cancelled, so a null below can only mean the quiet text posted
        // none.
        notices.cancelAll();
        int played = players.size();
        ImServer.get().sendFrom("team-quiet", Signed.BOB, Signed.TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG, "Quiet?");
        s.until(() -> MsgQueue.getInstance().getMessage() != null && "team-quiet".equals(MsgQueue.getInstance().getMessage().msgid));
        // Settling after the message arrives gives any alert or notification for it time to
        // appear, so neither check can pass too early.
        s.settle();
        assertEquals(played, players.size());
        assertNull(shadowOf(notices).getNotification(NotificationMsg.CHATNOTIFITAG));
        s.close();
    }

    /** Do-not-disturb on, with a chosen start hour kept for the user. */
    @Test
    public void doNotDisturbIsSwitchedOnWithAChosenStartHour() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toActivity(s.app, NoDisturbingActivity.class);
        s.opened(NoDisturbingActivity.class);
        // The time rows stay hidden until the switch is turned on.
        assertEquals(View.GONE, s.host.view("nodisturbing_layout_time").getVisibility());
        s.host.click("nodisturbing_checkbox_no_disturbing");
        assertTrue(NoDisturbingUtil.getInstance().isNoDisturbingSwitch());
        assertEquals(View.VISIBLE, s.host.view("nodisturbing_layout_time").getVisibility());

        s.host.click("nodisturbing_layout_begintime");
        SelectNoDisturbingTimeDialog dialog = (SelectNoDisturbingTimeDialog) ShadowDialog.getLatestDialog();
        WheelView hour = (WheelView) dialog.findViewById(R.id.wheel_hour);
        // Item 21 of the hour wheel is set without animation, and onScrollingFinished is called
        // directly so the dialog takes the new hour as after a real scroll; the row then reads
        // 21:00 and 21 is kept.
        hour.setCurrentItem(21, false);
        dialog.onScrollingFinished(hour);
        dialog.findViewById(R.id.button_set).performClick();
        // Running 100 lets the screen show the chosen time.
        s.host.run(100);
        assertEquals("21:00", ((TextView) s.host.view("nodisturbing_text_begintime")).getText().toString());
        assertEquals(21, NoDisturbingUtil.getInstance().getBeginTimeHour());
        s.close();
    }

    /** The chosen text size is kept and the chat screen takes it. */
    @Test
    public void chosenChatTextSizeIsKept() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toActivity(s.app, ChatFontSizeSetActivity.class);
        s.opened(ChatFontSizeSetActivity.class);
        View bar = s.host.view("customseekbar");
        // Touching at the bar's last pixel picks its largest step; a down and an up at the same
        // point act as a tap.
        float x = bar.getWidth() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        // The largest step is stored as 5 (1 is only the default passed when reading), and
        // getChatStyle maps 5 to the very large chat text style.
        assertEquals(5, SharePrefs.getInt(s.app, ChatFontSizeSetActivity.CHAT_FONTSIZE_SET, 1));
        assertEquals(R.style.ChatTextSizeVeryLarge, ChatFontSizeSetActivity.getChatStyle(
                SharePrefs.getInt(s.app, ChatFontSizeSetActivity.CHAT_FONTSIZE_SET, 1)));
        s.close();
    }

    /** Clearing all chat records, once confirmed, removes the sessions and their messages. */
    @Test
    public void clearingAllChatRecordsRemovesSessionsAndMessages() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ImServer.get().sendFrom("bob-j130", Signed.BOB, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "Keep this?");
        // The message is waited for in the local database and the app settled, so the clear acts
        // on a stored session and message.
        s.until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-j130"));
        s.settle();
        ActivityUtil.toActivity(s.app, AuxiliaryFunctionActivity.class);
        s.opened(AuxiliaryFunctionActivity.class);
        s.host.click("auxiliary_layout_clear_allchatrecord");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Before confirming, the message is still stored, so opening the dialog alone clears
        // nothing.
        assertTrue(DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-j130") != null);
        confirm.findViewById(R.id.dialog_btn_clear).performClick();
        s.until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-j130") == null);
        // The session with Bob, looked up by his id and 1, must also be gone from the chat contact
        // data.
        s.until(() -> cn.calnotra.data.ChatContactData.getInstance().getContact(new cn.calnotra.bean.ChatContactBean(Signed.BOB, 1)) == null);
        s.close();
    }

    /**
     * The PC signed in beside this phone has its row on the message tab, which opens the
     * device screen; signed out there, the PC's row goes.
     */
    @Test
    public void thePcIsSignedOutFromTheDeviceScreen() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");
        ListView list = (ListView) s.host.view("message_listview");
        // The seed has Alice's Windows device signed in.
        s.tapRow(list, "电脑已登录");
        MultiDeviceActivity screen = s.opened(MultiDeviceActivity.class);
        s.host.click("multi_device_close_pc_btn");
        // Closing the PC asks for confirmation, and the clear button in that dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_clear).performClick();
        // The device screen finishing and isOnlinePC turning false are awaited first; the message
        // list is then polled, since its row goes only after it refreshes.
        s.until(() -> screen.isFinishing());
        s.until(() -> !GlobalVarData.getInstance().isOnlinePC);
        s.opened(MainActivity.class);
        s.until(() -> !Signed.texts(list).contains("电脑已登录"));
        s.close();
    }
}
