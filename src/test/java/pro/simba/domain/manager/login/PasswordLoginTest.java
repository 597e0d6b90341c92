package pro.simba.domain.manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.AccountManager;

import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.message.SessionTimeStampManager;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * A password login through LoginManager, as the login screen starts it, against the stand-in IM
 * server: the user becomes the current user, the account is saved for the next start, and a
 * message that waited while the user was offline is synced into the message database.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    private static final int ALICE = 10000001;
    private static final int BOB = 10000002;

    private AppHost host;

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void loginMakesTheUserCurrentSavesTheAccountAndSyncsWaitingMessages() throws Exception {
        host = AppHost.start();
        host.run(500);
        long sentAt = ImServer.get().sendFrom("alice-1", ALICE, BOB, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"text\":\"Hello Bob\"}");

        LoginManager.getInstance().userLogin(String.valueOf(BOB), "bob123");

        ImSdkLoginEvent loginEvent = until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class));
        assertEquals(200, loginEvent.code);
        assertEquals(BOB, GlobalVarData.getInstance().getCurrentUser().userid);
        AccountTable saved = until(AccountManager::searchByLastLoginTime);
        assertEquals(BOB, saved.getUserId().longValue());
        assertEquals(GlobalVarData.getInstance().getAccount().getToken(), saved.getToken());

        until(() -> DaoFactory.getInstance().getMessageItemDao().searchCount(ALICE, 1) > 0 ? true : null);
        assertEquals(1, DaoFactory.getInstance().getMessageItemDao().searchCount(ALICE, 1));
        // The next login syncs from the stored time on.
        assertEquals(sentAt, SessionTimeStampManager.getInstance().getTimestamp(ALICE, 1));
    }

    /** Lets the app run until the value is there, for at most 30 s. */
    private <T> T until(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        T result = value.call();
        while (result == null && System.currentTimeMillis() < deadline) {
            host.run(100);
            result = value.call();
        }
        assertNotNull(result);
        return result;
    }
}
