/*
 * Exercises the colleague circle under Robolectric against SnsServer. Before each test, signIn
 * resets the server, starts the sns process, clears the current user, waits for the database and
 * logs Alice in over IM until Quareto holds her as the user. Tests then either walk the screens
 * through AppHost or build one activity directly and poll its views. Each wait goes through await,
 * which advances the main looper in 20 ms steps and sleeps 10 ms between checks so work on other
 * threads can land. The assertions rely on the server holding Bob, one topic matching 团建 and one
 * post that mentions Alice after reset.
 */
package com.quareto.sociax.t4.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.change.ActivityMyNotices;
import com.quareto.sociax.standin.SnsServer;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.topic.ActivityTopicList;
import com.quareto.sociax.t4.android.topic.ActivityTopicWeibo;
import com.quareto.sociax.t4.android.weibo.ActivityCreateTopicWeibo;
import com.quareto.sociax.t4.model.ModelTopic;

import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.login.LoginProxy;

import java.time.Duration;
import java.util.concurrent.Callable;

import launcher.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pro.simba.data.source.DataBaseManager;

/**
 * The colleague circle, reached from the discover tab: Alice, signed in to the
 * social server by the app's IM login (SnsSignInTest), looks at and follows Bob, searches a
 * topic and posts on it, and comments on the post that mentions her.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialCircleTest {

    private Application application;
    private AppHost host;

    @Before
    public void signIn() {
        application = RuntimeEnvironment.getApplication();
        host = AppHost.start();
        SnsServer.get().reset();
        // The host's part: the app's sns process starts (here it shares this one).
        ReflectionHelpers.callInstanceMethod(application, "snsProcsessInit");
        // Clearing the user first makes the wait below see this test's sign-in rather than a user
        // left over from an earlier test.
        Quareto.setMy(null);
        // The IM login needs the database open, so it waits for DataBaseManager before logging in.
        await(() -> DataBaseManager.getInstance().isInit());
        // The IM login signs Alice in to the social server with her IM token.
        LoginProxy.getInstance().login("13800000001", "alice123");
        await(() -> Quareto.getMy() != null);
    }

    /**
     * Checks the condition before advancing anything, so a condition that already holds returns at
     * once. The 25 s deadline is checked only after a false answer. A null Boolean fails on
     * unboxing and, like any other exception from the condition, is wrapped in an AssertionError.
     * The timeout's own AssertionError is rethrown unchanged so that it is not wrapped a second
     * time.
     */
    private static void await(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 25000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The discover tab leads to the circle, with my notices and my page, and to the topics. */
    @Test
    public void circleAndTopicsOpenFromTheDiscoverTab() throws Exception {
        // Alice's enterprise is in the directory, as the contacts tab shows it.
        await(() -> DaoFactory.getInstance().getEnterDao().searchAll().size() == 1);
        // The start comes from the application context rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        application.startActivity(new Intent(application, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.runUntil(MainActivity.class, 20000);
        host.click("main_rbt_discover");
        new Signed(host).tap("同事圈");
        // The assertion checks that what runUntil hands back within 20 s is of the awaited class.
        assertTrue(host.runUntil(ActivityHome.class, 20000) instanceof ActivityHome);
        host.top().findViewById(R.id.tv_home_notice).performClick();
        assertTrue(host.runUntil(ActivityMyNotices.class, 20000) instanceof ActivityMyNotices);
        // Finishing the notices page brings ActivityHome back on top, where the button for Alice's
        // own page sits.
        host.top().finish();
        host.runUntil(ActivityHome.class, 20000).findViewById(R.id.tv_home_mine).performClick();
        assertTrue(host.runUntil(ActivityUserInfo_2.class, 20000) instanceof ActivityUserInfo_2);
        host.top().finish();
        // Leaving the circle returns to MainActivity, whose discover tab also holds the 话题 entry.
        host.runUntil(ActivityHome.class, 20000).finish();
        host.runUntil(MainActivity.class, 20000);
        new Signed(host).tap("话题");
        assertTrue(host.runUntil(ActivityTopicList.class, 20000) instanceof ActivityTopicList);
    }

    @Test
    public void profileOfAnotherUserAndFollow() throws Exception {
        Intent intent = new Intent(application, ActivityUserInfo_2.class);
        // The server answers this uid with the user named Bob.
        intent.putExtra("uid", 10000002);
        ActivityUserInfo_2 activity = Robolectric.buildActivity(ActivityUserInfo_2.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.tv_user_name) != null);
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        // strList holds the labels of the more menu, and its first entry is the follow label. The
        // two trailing spaces are part of the expected text.
        assertEquals("关注TA  ", activity.strList.get(0));

        activity.findViewById(R.id.img_more).performClick();
        // A tap within 500 ms of the last one counts as a double tap and is ignored (DoubleClickUtils).
        Thread.sleep(600);
        // Calls the first menu entry's handler directly, with a null view, instead of tapping a
        // menu row.
        activity.clickList.get(0).onClick(null);
        // Once the follow succeeds, the first label switches to the unfollow text.
        await(() -> "取消关注".equals(activity.strList.get(0)));
    }

    @Test
    public void searchTopicAndPostOnIt() {
        ActivityTopicList topics = Robolectric.buildActivity(ActivityTopicList.class).setup().get();
        ((EditText) topics.findViewById(R.id.input_search_query)).setText("团建");
        ListView found = topics.findViewById(R.id.lv_search);
        // Typing into the query field starts the search. The test then waits until exactly one
        // topic is listed.
        await(() -> found.getAdapter().getCount() == 1);
        assertEquals("周末团建", ((ModelTopic) found.getAdapter().getItem(0)).getTopic_name());

        Intent write = new Intent(application, ActivityCreateTopicWeibo.class);
        write.putExtra("topic_name", "周末团建");
        Activity create = Robolectric.buildActivity(ActivityCreateTopicWeibo.class, write).setup().get();
        ((EditText) create.findViewById(R.id.et_content)).setText("我报名");
        // tv_right sends the post. The activity finishes itself after sending, which is what the
        // wait below checks.
        create.findViewById(R.id.tv_right).performClick();
        await(create::isFinishing);

        Intent open = new Intent(application, ActivityTopicWeibo.class);
        open.putExtra("topic_id", 1);
        open.putExtra("topic_name", "周末团建");
        Activity topic = Robolectric.buildActivity(ActivityTopicWeibo.class, open).setup().get();
        ListView posts = topic.findViewById(R.id.lv_weibo);
        // Expects two posts in topic 1 once the new one has been sent.
        await(() -> posts.getAdapter().getCount() == 2);
    }

    @Test
    public void commentOnThePostThatMentionsMe() {
        Activity notices = Robolectric.buildActivity(ActivityMyNotices.class).setup().get();
        await(() -> notices.findViewById(R.id.lv_atme) != null);
        ListView mentions = notices.findViewById(R.id.lv_atme);
        await(() -> mentions.getAdapter().getCount() == 1);

        // Clicking the row of the only mention opens the comment dialog, which getLatestDialog
        // picks up.
        mentions.getAdapter().getView(0, null, mentions).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("收到");
        input.findViewById(R.id.btn_send_comment).performClick();
        // The dialog is already closed right after sending, before any answer arrives. The success
        // toast follows once the server replies.
        assertFalse(input.isShowing());
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Closing the comment box while the emoji panel is up leaves the keyboard down. */
    @Test
    public void closingTheCommentBoxFromTheEmojiPanelKeepsTheKeyboardHidden() {
        Activity notices = Robolectric.buildActivity(ActivityMyNotices.class).setup().get();
        await(() -> notices.findViewById(R.id.lv_atme) != null);
        ListView mentions = notices.findViewById(R.id.lv_atme);
        await(() -> mentions.getAdapter().getCount() == 1);
        InputMethodManager imm = (InputMethodManager) notices.getSystemService(Context.INPUT_METHOD_SERVICE);

        mentions.getAdapter().getView(0, null, mentions).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Opening the dialog raises the keyboard, and the test waits for that before switching to
        // the emoji panel.
        await(() -> shadowOf(imm).isSoftInputVisible());
        input.findViewById(R.id.img_face).performClick();
        // 300 ms lets delayed work from the panel switch run before the container is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A tap on the dialog's container closes the box. idle then runs whatever the close
        // posted.
        input.findViewById(R.id.input_comment_dialog_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(input.isShowing());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
