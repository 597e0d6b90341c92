/*
 * Each test starts signed in as USER with a full set of credentials and auto login on, and with
 * KitoutManager reset. It then drives a kick-out through the SDK notice handler, the login
 * subscriber or KitoutManager directly. The asserts read isKitout, the account's fields, the
 * shared auto-login preference and the next activity Robolectric recorded as started. The reset
 * runs again after each test, since the kick-out flag is read through getInstance and would
 * otherwise carry over.
 */
package pro.simba.domain.manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.SharePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.data.source.DataBaseManager;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.auth.subscriber.LoginSubscriber;
import pro.simba.domain.notify.ImSdkNotifyHandlerImpl;
import pro.simba.imsdk.handler.result.KickoutResult;

/**
 * The kick-out state that the splash, login and main screens read: set by the core's kick-out
 * notice, cleared only when the user logs in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginKitoutTest {

    private static final long USER = 1001;

    private Application app;
    /**
     * The same object is handed to GlobalVarData, so the asserts on it see what the kick-out did
     * to the current account.
     */
    private AccountTable account;

    @Before
    public void loggedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SimbaApplication.mContext = app;
        AccountDaoManager.init(app);
        DataBaseManager.getInstance().init(app, USER);

        account = new AccountTable();
        account.setUserId(USER);
        account.setUsername("13800000001");
        account.setPassword("secret");
        account.setToken("token");
        account.setPrivateKey("key");
        account.setAutoLogin(1);
        GlobalVarData.getInstance().setAccount(account);
        // Auto login starts switched on, so the kick-out tests can show that it gets switched off.
        SharePrefs.setAutoLogin(app, true);
        KitoutManager.getInstance().reset();
    }

    @After
    public void close() {
        KitoutManager.getInstance().reset();
        PersonDaoManager.clear();
        MessageDaoManager.clear();
        EnterDaoManager.clear();
    }

    @Test
    public void kickOutNoticeEndsTheSessionAndOpensLoginWithTheReason() {
        KickoutResult kickout = new KickoutResult();
        kickout.setRemark("Logged in on another phone");
        new ImSdkNotifyHandlerImpl().onKickout(kickout);

        assertTrue(KitoutManager.getInstance().isKitout);
        // The credentials are gone, so neither auto login nor a quick login can bring it back.
        assertEquals("", account.getToken());
        assertEquals("", account.getPrivateKey());
        assertEquals("", account.getPassword());
        assertFalse(account.isAutoLogin());
        assertFalse(SharePrefs.getAutoLogin(app));
        // With the token, key and password emptied, a quick login with this account returns false.
        assertFalse(LoginManager.getInstance().quickUserLogin(account));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told why it opened: FACEOUT under PARAM and the notice's remark
        // under REMARK.
        assertEquals(LoginActivity.FACEOUT, next.getIntExtra(LoginActivity.PARAM, 0));
        assertEquals("Logged in on another phone", next.getStringExtra(LoginActivity.REMARK));
    }

    @Test
    public void aLoginAnsweredKickedOutWithNoScreenInFrontOpensLogin() {
        // No task runs in front, as when the login comes from a background service.
        LoginManager.UserLoginResult kicked = new LoginManager.UserLoginResult();
        kicked.resultCode = 508;
        kicked.resultMessage = "Logged in on another phone";
        new LoginSubscriber("13800000001", "secret").onNext(kicked);

        // The subscriber switches off auto login just as the kick-out notice does.
        assertFalse(SharePrefs.getAutoLogin(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // On this path the remark is read under the literal key remark.
        assertEquals("Logged in on another phone", next.getStringExtra("remark"));
    }

    @Test
    public void kickedWhileLoggingInOnTheLoginScreenOpensNoOtherScreen() {
        // With true as the second argument, the flag is still set, yet no activity start is
        // recorded.
        KitoutManager.getInstance().kitout("Account in use", true);

        assertTrue(KitoutManager.getInstance().isKitout);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyANewLoginByTheUserClearsTheKickOut() {
        KitoutManager.getInstance().kitout("Logged in on another phone");
        // A disconnect notice alone leaves the kick-out in place.
        LoginManager.getInstance().notifyDisconnect();
        assertTrue(KitoutManager.getInstance().isKitout);

        // A full user login with the same credentials returns true and clears the flag.
        assertTrue(LoginManager.getInstance().userLogin("13800000001", "secret"));
        assertFalse(KitoutManager.getInstance().isKitout);
    }
}
