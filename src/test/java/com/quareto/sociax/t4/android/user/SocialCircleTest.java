package com.quareto.sociax.t4.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.change.ActivityMyNotices;
import com.quareto.sociax.standin.SnsServer;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.topic.ActivityTopicList;
import com.quareto.sociax.t4.android.topic.ActivityTopicWeibo;
import com.quareto.sociax.t4.android.weibo.ActivityCreateTopicWeibo;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.simba.AotSDKApplicationLogic;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.request.service.authservice.LoginWithAccountPwdRequest;
import pro.simba.imsdk.standin.ImSdkHost;

import rx.observers.TestSubscriber;

/**
 * The colleague circle (J122 to J125): Alice signs in to the social server with her IM token (the
 * app's "snsLogin" broadcast), then looks at and follows Bob, searches a topic and posts on it, and
 * comments on the post that mentions her.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialCircleTest {

    private Application application;

    @Before
    public void signIn() {
        application = RuntimeEnvironment.getApplication();
        ImSdkHost.start(application);
        AotSDKApplicationLogic.getInstance().init(application);
        idle();
        TestSubscriber<LoginResult> login = new TestSubscriber<>();
        new LoginWithAccountPwdRequest().loginWithAccountPwd("13800000001", "alice123")
                .timeout(20, TimeUnit.SECONDS).subscribe(login);
        while (login.getOnNextEvents().isEmpty() && login.getOnErrorEvents().isEmpty()) {
            idle();
        }
        SnsServer.get().reset();
        SnsServer.get().start();
        // What the app does in its sns process.
        Quareto.setApplication(application);
        Quareto.setMy(null);

        // J125: the main process answers LoginSnsUtil with the server and the token.
        Intent intent = new Intent("android.intent.action.snsLogin");
        intent.putExtra("hostUrl", "http://127.0.0.1:" + SnsServer.PORT);
        intent.putExtra("im_token", login.getOnNextEvents().get(0).getToken());
        intent.putExtra("HeadUrl", "");
        intent.putExtra("sign", "");
        application.sendBroadcast(intent);
        await(() -> Quareto.getMy() != null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out");
                }
                idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signsInWithTheImToken() {
        assertEquals("Alice", Quareto.getMy().getUserName());
        assertEquals(100001, Quareto.getMy().getUid());
        assertEquals("127.0.0.1:" + SnsServer.PORT, ApiHttpClient.HOST);
    }

    @Test
    public void profileOfAnotherUserAndFollow() throws Exception {
        Intent intent = new Intent(application, ActivityUserInfo_2.class);
        intent.putExtra("uid", 100002);
        ActivityUserInfo_2 activity = Robolectric.buildActivity(ActivityUserInfo_2.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.tv_user_name) != null);
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("关注TA  ", activity.strList.get(0));

        activity.findViewById(R.id.img_more).performClick();
        Thread.sleep(600);
        activity.clickList.get(0).onClick(null);
        await(() -> "取消关注".equals(activity.strList.get(0)));
    }

    @Test
    public void searchTopicAndPostOnIt() {
        ActivityTopicList topics = Robolectric.buildActivity(ActivityTopicList.class).setup().get();
        ((EditText) topics.findViewById(R.id.input_search_query)).setText("团建");
        ListView found = topics.findViewById(R.id.lv_search);
        await(() -> found.getAdapter().getCount() == 1);
        assertEquals("周末团建", ((ModelTopic) found.getAdapter().getItem(0)).getTopic_name());

        Intent write = new Intent(application, ActivityCreateTopicWeibo.class);
        write.putExtra("topic_name", "周末团建");
        Activity create = Robolectric.buildActivity(ActivityCreateTopicWeibo.class, write).setup().get();
        ((EditText) create.findViewById(R.id.et_content)).setText("我报名");
        create.findViewById(R.id.tv_right).performClick();
        await(create::isFinishing);

        Intent open = new Intent(application, ActivityTopicWeibo.class);
        open.putExtra("topic_id", 1);
        open.putExtra("topic_name", "周末团建");
        Activity topic = Robolectric.buildActivity(ActivityTopicWeibo.class, open).setup().get();
        ListView posts = topic.findViewById(R.id.lv_weibo);
        await(() -> posts.getAdapter().getCount() == 2);
    }

    @Test
    public void commentOnThePostThatMentionsMe() {
        Activity notices = Robolectric.buildActivity(ActivityMyNotices.class).setup().get();
        await(() -> notices.findViewById(R.id.lv_atme) != null);
        ListView mentions = notices.findViewById(R.id.lv_atme);
        await(() -> mentions.getAdapter().getCount() == 1);

        mentions.getAdapter().getView(0, null, mentions).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("收到");
        input.findViewById(R.id.btn_send_comment).performClick();
        assertFalse(input.isShowing());
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
