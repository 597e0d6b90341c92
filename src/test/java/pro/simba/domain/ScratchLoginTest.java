package pro.simba.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import pro.simba.AotImClient;
import pro.simba.AotSDKApplicationLogic;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.message.SessionTimeStampManager;
import pro.simba.imsdk.handler.result.SendMessageResult;
import pro.simba.imsdk.request.service.authservice.LoginWithAccountPwdRequest;
import pro.simba.imsdk.request.service.authservice.LogoutRequest;
import pro.simba.imsdk.request.service.imservice.SendMessageRequest;
import pro.simba.imsdk.standin.ImSdkHost;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchLoginTest {

    private static void idleUntil(java.util.function.BooleanSupplier done, long ms) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void loginThroughLoginManagerSyncsTheWaitingMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SimbaApplication.mContext = app;
        SimbaApplication.simbaThreadpool = java.util.concurrent.Executors.newFixedThreadPool(3);
        ImSdkHost.start(app);
        AotSDKApplicationLogic.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        pro.simba.data.source.DataBaseManager.getInstance().init(app);

        TestSubscriber<Object> t = new TestSubscriber<>();
        new LoginWithAccountPwdRequest().loginWithAccountPwd("13800000001", "alice123").timeout(20, TimeUnit.SECONDS).cast(Object.class).subscribe(t);
        idleUntil(() -> !t.getOnNextEvents().isEmpty(), 20000);
        TestSubscriber<SendMessageResult> s = new TestSubscriber<>();
        new SendMessageRequest().sendMessage(AotImClient.getInstance().makeUniqueMsgId(), 100002, SessionType.SESSION_TYPE_USER,
                MessageType.MSGTYPE_MSG, "{\"text\":\"Hello Bob\"}").subscribe(s);
        idleUntil(() -> !s.getOnNextEvents().isEmpty(), 20000);
        TestSubscriber<Object> l = new TestSubscriber<>();
        new LogoutRequest().logout().cast(Object.class).subscribe(l);
        idleUntil(() -> !l.getOnNextEvents().isEmpty(), 20000);

        assertTrue(LoginManager.getInstance().userLogin("100002", "bob123"));
        idleUntil(() -> {
            ImSdkLoginEvent e = EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class);
            return e != null;
        }, 30000);
        ImSdkLoginEvent e = EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class);
        assertNotNull(e);
        System.out.println("LOGIN EVENT " + e.code + " " + e.result);
        assertEquals(200, e.code);
        assertNotNull(GlobalVarData.getInstance().getAccount());
        System.out.println("TOKEN " + GlobalVarData.getInstance().getAccount().getToken());
        idleUntil(() -> MessageDaoManager.getInstance() != null && DaoFactory.getInstance().getMessageItemDao().searchCount(100001, 1) > 0, 30000);
        System.out.println("SYNCED " + DaoFactory.getInstance().getMessageItemDao().searchCount(100001, 1)
                + " ts " + SessionTimeStampManager.getInstance().getTimestamp(100001, 1) + " sent " + s.getOnNextEvents().get(0).getTimestamp());
        assertEquals(1, DaoFactory.getInstance().getMessageItemDao().searchCount(100001, 1));
    }
}
