/*
 * Tests AotImCom's online and token answers, which it derives from global account data,
 * UserLoginStatusManager and ImStatusCacheManager. Before each test an account with user ME and a
 * saved token is set, the current user is cleared, both managers are emptied, and a counting
 * listener is added to LoginManager's listeners. loginSucceeded puts a status entry for the user
 * and sets auth. A DISCONNECT network notice must then take the online state back. Everything is
 * cleared again afterwards so static state does not reach the next test.
 */
package cn.calnotra.im.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.status.ImStatusCacheManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.login.listener.ILoginListener;
import pro.simba.domain.manager.login.listener.LoginSucceeListener;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;
import pro.simba.domain.notify.OnUserStatusUpdateHandler;
import pro.simba.imsdk.types.NetworkStatus;

/**
 * The online state that screens check before they call the server, as login sets it and the
 * network notice of the IM core takes it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AotImComTest {

    /**
     * The user id of the account signed in for every test.
     */
    private static final long ME = 1001;

    /**
     * A one-element array so the anonymous listener can bump a count the test reads.
     */
    private final int[] disconnects = new int[1];
    private final ILoginListener listener = new LoginSucceeListener() {
        @Override
        public void onLoginSuccee(LoginManager.UserLoginResult result) {
        }

        @Override
        public void onDisconnect() {
            // Counts disconnect calls so the test can check that a repeated drop is told only
            // once.
            disconnects[0]++;
        }
    };
    private List<ILoginListener> listeners;

    @Before
    public void loggedInAccount() {
        // AotImCom reads through the application context, which here is Robolectric's application.
        SimbaApplication.mContext = RuntimeEnvironment.getApplication();
        AccountTable account = new AccountTable();
        account.setUserId(ME);
        account.setToken("saved-token");
        GlobalVarData.getInstance().setAccount(account);
        // Nothing left from another test's login: the current user is this account's, not signed in.
        GlobalVarData.getInstance().setCurrentUser(null);
        // These singletons outlive a single test, so stale auth or status entries are removed
        // first.
        UserLoginStatusManager.getInstance().clear();
        ImStatusCacheManager.getInstance().clear();
        listeners = LoginManager.getInstance().getListeners();
        // The same list object is kept in the field so reset() removes exactly this listener.
        listeners.add(listener);
    }

    @After
    public void reset() {
        // Removes the listener added in the Before step, so later tests do not count into this
        // test's array.
        listeners.remove(listener);
        UserLoginStatusManager.getInstance().clear();
        ImStatusCacheManager.getInstance().clear();
        GlobalVarData.getInstance().setAccount(null);
    }

    /** What LoginSubscriber does when the login succeeds. */
    private static void loginSucceeded(long userId) {
        AotImUserStatusInfo status = new AotImUserStatusInfo();
        status.InnerID = userId;
        status.LoginType = 4;
        status.Status = 1;
        ImStatusCacheManager.getInstance().put(status);
        // With both the status entry and auth set, isOnLine below turns true.
        UserLoginStatusManager.getInstance().setAuth(true);
    }

    @Test
    public void onlineAfterLoginUntilTheConnectionDrops() {
        // Before any login there is no status entry for ME and no auth, so the user counts as
        // offline.
        assertFalse(AotImCom.getInstance().isOnLine());
        loginSucceeded(ME);
        assertTrue(AotImCom.getInstance().isOnLine());

        // A disconnect notice from the IM core must clear the online state.
        new OnUserStatusUpdateHandler().onNetworkStatusUpdate(NetworkStatus.DISCONNECT);

        assertFalse(AotImCom.getInstance().isOnLine());
        // The drop is told to the login listeners (voice service and others) once.
        assertEquals(1, disconnects[0]);
        // A second DISCONNECT while already offline must not call the listeners again.
        new OnUserStatusUpdateHandler().onNetworkStatusUpdate(NetworkStatus.DISCONNECT);
        assertEquals(1, disconnects[0]);
    }

    @Test
    public void serverSayingAlreadyOnlineCountsButAnotherUsersStatusDoesNot() {
        AotImUserStatusInfo other = new AotImUserStatusInfo();
        other.InnerID = 2002;
        other.LoginType = 4;
        other.Status = 1;
        // A status entry for user 2002 is not this account's, so isOnLine stays false.
        ImStatusCacheManager.getInstance().put(other);
        assertFalse(AotImCom.getInstance().isOnLine());

        // LoginSubscriber's answer to code 2503: a status entry for the current user, no auth.
        AotImUserStatusInfo mine = new AotImUserStatusInfo();
        mine.InnerID = ME;
        mine.LoginType = 4;
        mine.Status = 1;
        ImStatusCacheManager.getInstance().put(mine);
        // An entry for ME alone, without setAuth, is enough to count as online.
        assertTrue(AotImCom.getInstance().isOnLine());
    }

    @Test
    public void tokenOfThisLoginComesBeforeTheSavedOne() {
        // With no login token yet, the token saved in the account is returned.
        assertEquals("saved-token", AotImCom.getInstance().getToken());
        UserLoginStatusManager.getInstance().setToken("login-token");
        // Once a login token is set, it is returned ahead of the saved one.
        assertEquals("login-token", AotImCom.getInstance().getToken());
    }
}
