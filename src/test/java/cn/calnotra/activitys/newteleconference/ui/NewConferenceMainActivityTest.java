package cn.calnotra.activitys.newteleconference.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.manager.TmCurrnetStateNew;
import cn.calnotra.activitys.newteleconference.net.webSocket.LongWebSocket;
import cn.calnotra.activitys.newteleconference.standin.ConferenceServer;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;

import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A phone conference with Bob and Carol, chosen as a chat chooses them, is created at the
 * conference service; once the phones answer it is controlled there (Bob asked to leave, everyone
 * muted) and ended, after which the screen closes and the conference history lists it with both
 * members.
 */
@RunWith(RobolectricTestRunner.class)
public class NewConferenceMainActivityTest {

    private SignedIn app;

    @Before
    public void aliceSignsIn() throws Exception {
        app = SignedIn.alice();
    }

    @After
    public void clear() {
        LongWebSocket.getInstance().closeConnection();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> states() {
        return (Map<String, Integer>) ConferenceServer.get().latestOf(SignedIn.ALICE).get("states");
    }

    @Test
    public void aConferenceIsCreatedMutedAndEndedAtTheService() throws Exception {
        UserInfoBean bob = app.until(() -> UserCacheManager.getInstance().getUserInfoByUserId(SignedIn.BOB));
        UserInfoBean carol = app.until(() -> UserCacheManager.getInstance().getUserInfoByUserId(SignedIn.CAROL));
        TmCache.clearAllBean();
        TmCache.getFromSelect(Arrays.asList(bob, carol));
        assertTrue(app.until(() -> TmCache.getListBeanForStartTm().size() == 3));
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), NewConferenceMainActivity.class)
                .putExtra("MODE", NewConferenceMainActivity.FROMHISTORY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity screen = app.host.runUntil(NewConferenceMainActivity.class, 20000);
        app.host.run(1000);
        assertEquals(View.VISIBLE, app.host.view("conf_start_layout").getVisibility());

        app.host.click("iv_start_conf");
        app.until(() -> ConferenceServer.get().latestOf(SignedIn.ALICE));
        assertTrue(app.until(() -> app.host.view("conf_control_layout").getVisibility() == View.VISIBLE
                && LongWebSocket.getInstance().isConnetioned()));

        // The host's phone answers, then Bob's; Bob is asked to leave through his menu.
        assertTrue(app.until(() -> TmCurrnetStateNew.getInstance().getCurrentConferenceState() == 3
                && Integer.valueOf(1).equals(states().get(bob.getNickName()))));
        app.host.run(1000);
        app.tapText(bob.getNickName());
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.tm_dialogChooseControl_lv_controls);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (SignedIn.texts(menu.getChildAt(i)).contains("请出会议")) {
                menu.getChildAt(i).performClick();
            }
        }
        assertTrue(app.until(() -> Integer.valueOf(3).equals(states().get(bob.getNickName()))));

        app.host.click("iv_calling_mic_off");
        assertTrue(app.until(() -> Integer.valueOf(1).equals(ConferenceServer.get().latestOf(SignedIn.ALICE).get("mute"))));

        app.tapText("结束会议");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.base_dialog_button2).performClick();
        app.until(() -> Boolean.FALSE.equals(ConferenceServer.get().latestOf(SignedIn.ALICE).get("running")) ? true : null);
        assertTrue(app.until(() -> screen.isFinishing() || screen.isDestroyed()));

        // The ended conference is listed in the history.
        String subject = (String) ConferenceServer.get().latestOf(SignedIn.ALICE).get("subject");
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), HistoryConfActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.host.runUntil(HistoryConfActivity.class, 20000);
        assertTrue(subject, app.until(() -> SignedIn.texts(app.host.view("rv_history_conf")).contains(subject)));
        assertTrue(SignedIn.texts(app.host.view("rv_history_conf")).contains(bob.getNickName() + "、" + carol.getNickName() + " (2人)"));
    }
}
