package pro.simba.domain.manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.AccountManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.AotImClient;
import pro.simba.AotSDKApplicationLogic;
import pro.simba.data.source.DataBaseManager;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.message.SessionTimeStampManager;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.SendMessageResult;
import pro.simba.imsdk.request.service.authservice.LoginWithAccountPwdRequest;
import pro.simba.imsdk.request.service.authservice.LogoutRequest;
import pro.simba.imsdk.request.service.imservice.SendMessageRequest;
import pro.simba.imsdk.standin.ImSdkHost;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * A password login through LoginManager, as the login screen starts it, against the stand-in IM
 * server: the user becomes the current user, the account is saved for the next start, and a
 * message that waited while the user was offline is synced into the message database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordLoginTest {

    private static final int ALICE = 100001;
    private static final int BOB = 100002;

    @Before
    public void startTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // What SimbaApplication sets up before any login.
        SimbaApplication.mContext = app;
        SimbaApplication.simbaThreadpool = Executors.newFixedThreadPool(3);
        DataBaseManager.getInstance().init(app);
        ImSdkHost.start(app);
        AotSDKApplicationLogic.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void loginMakesTheUserCurrentSavesTheAccountAndSyncsWaitingMessages() throws Exception {
        await(new LoginWithAccountPwdRequest().loginWithAccountPwd("13800000001", "alice123"));
        SendMessageResult sent = await(new SendMessageRequest().sendMessage(AotImClient.getInstance().makeUniqueMsgId(),
                BOB, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "{\"text\":\"Hello Bob\"}"));
        await(new LogoutRequest().logout());

        LoginManager.getInstance().userLogin(String.valueOf(BOB), "bob123");

        ImSdkLoginEvent loginEvent = idleUntil(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class));
        assertEquals(200, loginEvent.code);
        assertEquals(BOB, GlobalVarData.getInstance().getCurrentUser().userid);
        AccountTable saved = idleUntil(AccountManager::searchByLastLoginTime);
        assertEquals(BOB, saved.getUserId().longValue());
        assertEquals(GlobalVarData.getInstance().getAccount().getToken(), saved.getToken());

        idleUntil(() -> DaoFactory.getInstance().getMessageItemDao().searchCount(ALICE, 1) > 0 ? true : null);
        assertEquals(1, DaoFactory.getInstance().getMessageItemDao().searchCount(ALICE, 1));
        // The next login syncs from the stored time on.
        assertEquals(sent.getTimestamp(), SessionTimeStampManager.getInstance().getTimestamp(ALICE, 1));
    }

    /** Lets the main looper run until the value is there, for at most 30 s. */
    private static <T> T idleUntil(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        T result = value.call();
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            result = value.call();
        }
        assertNotNull(result);
        return result;
    }

    private static <T extends BaseResult> T await(Observable<T> request) throws Exception {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        request.timeout(20, TimeUnit.SECONDS).subscribe(subscriber);
        idleUntil(() -> subscriber.getOnNextEvents().isEmpty() ? null : true);
        T result = subscriber.getOnNextEvents().get(0);
        assertEquals(200, result.getResultCode());
        return result;
    }
}
