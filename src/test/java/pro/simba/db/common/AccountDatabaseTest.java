/*
 * Opens the account database and writes three saved logins through AccountRxDaoImpl, one without a
 * user id, plus two global config rows through the DAO session. It waits for the async session
 * before any read. The reads check the count, the most recent login, lookups by name and by id,
 * and the lookup of a config URL by its type.
 */
package pro.simba.db.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.common.bean.ConfigInfoTable;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.common.rxdao.rximpl.AccountRxDaoImpl;
import pro.simba.db.common.rxdao.rximpl.GlobarConfigInfoDaoImpl;

/**
 * The account database, opened as AccountDaoManager opens it at start, written and read through
 * AccountRxDaoImpl and GlobarConfigInfoDaoImpl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountDatabaseTest {

    /**
     * loginTime is a string of milliseconds. autoLogin 1 means auto login is on and 0 means it is
     * off.
     */
    private static AccountTable account(long userId, String username, String loginTime, int autoLogin) {
        AccountTable account = new AccountTable();
        account.setUserId(userId);
        account.setUsername(username);
        account.setLoginTime(loginTime);
        account.setAutoLogin(autoLogin);
        return account;
    }

    private static ConfigInfoTable config(String urlType, String url) {
        ConfigInfoTable config = new ConfigInfoTable();
        config.setSid("s1");
        config.setUrlType(urlType);
        config.setUrl(url);
        // generatePrimaryKey is called once sid, urlType and url are set.
        config.generatePrimaryKey();
        return config;
    }

    @Test
    public void savedLoginsAndGlobalConfigAreReadBack() throws Exception {
        AccountDaoManager.init(RuntimeEnvironment.getApplication());
        AccountRxDaoImpl accounts = new AccountRxDaoImpl();
        accounts.insert(account(1001, "alice", "1700000000200", 1));
        accounts.insert(account(1002, "bob", "1700000000100", 0));
        // Without a user id there is nothing to save.
        accounts.insert(account(0, "nobody", "1700000000300", 1));
        // As GetNoLoginConfigsSubscriber stores the config the server sends before login.
        AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().insertOrReplaceInTx(
                Arrays.asList(config("im_server", "127.0.0.1:9000"), config("file_server", "127.0.0.1:9001")));
        // Waits for the writes queued on the async session, so that the reads below see every row.
        AccountDaoManager.getInstance().startAsyncSession().waitForCompletion();

        // Two rows, because the row with user id 0 was not saved.
        assertEquals(2, accounts.searchAllCount());
        // The start screen logs in the account used last.
        AccountTable last = accounts.searchByLastLoginTime();
        // Among the saved rows alice has the latest loginTime, 1700000000200 against bob's
        // 1700000000100. nobody's later 1700000000300 never reached the table.
        assertEquals("alice", last.getUsername());
        assertTrue(last.isAutoLogin());
        // toBlocking().single() waits for the lookup and fails unless exactly one account is
        // emitted.
        AccountTable bob = accounts.searchByUserName("bob").toBlocking().single();
        assertEquals(1002L, (long) bob.getUserId());
        assertFalse(bob.isAutoLogin());
        assertEquals("bob", accounts.search(1002).toBlocking().single().getUsername());

        // The config rows are looked up by urlType alone. im_server returns its own URL, not
        // file_server's.
        assertEquals("127.0.0.1:9000", new GlobarConfigInfoDaoImpl().search("im_server").getUrl());
    }
}
