/*
 * Starts the app host and logs in through LoginManager. It then polls, letting the app run between
 * checks, until the login listeners' results land in the personal and enterprise databases. A
 * quick login with the stored account follows, and the test then waits for enterprise 3001's
 * workdesk config row. The sticky login event is removed between the two logins and again after
 * the test.
 */
package pro.simba.domain.manager.login.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import java.util.List;
import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.db.enter.bean.EnterConfigTable;
import pro.simba.db.person.ConfigInfoTableDao;
import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.bean.ConfigInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.manager.login.LoginManager;

/**
 * What the login listeners fetch once a login succeeds: the account's configs and notice
 * groups, and, once the account's enterprises are known (from the next login on), each
 * enterprise's own addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    private AppHost host;

    /**
     * Sticky login events would otherwise stay on the default bus into the next test, whose wait
     * for one would return at once.
     */
    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aLoginStoresTheConfigsNoticeGroupsAndEnterpriseAddresses() throws Exception {
        host = AppHost.start();
        host.run(500);
        LoginManager.getInstance().userLogin("13800000001", "alice123");
        // The login reports through a sticky ImSdkLoginEvent, so the wait finds it even if it was
        // posted before the first poll.
        assertEquals(200, until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class)).code);

        // The listeners store configs after the login event, so this query may come back empty; an
        // empty result maps to null and keeps until polling.
        ConfigInfoTable circle = until(() -> {
            List<ConfigInfoTable> rows = PersonDaoManager.getInstance().getSession().getConfigInfoTableDao().queryBuilder()
                    .where(ConfigInfoTableDao.Properties.UrlType.eq("aot_colleague_server_url")).list();
            return rows.isEmpty() ? null : rows.get(0);
        });
        assertEquals("http://127.0.0.1:18084", circle.getUrl());
        BizGroupTable notices = until(() -> {
            List<BizGroupTable> rows = PersonDaoManager.getInstance().getSession().getBizGroupTableDao().loadAll();
            return rows.isEmpty() ? null : rows.get(0);
        });
        assertEquals("system", notices.getGroupCode());

        // The next login (as after a dropped connection) asks for the enterprise's own addresses.
        host.run(2000);
        // Drops the first login's event before the second login starts, so none of it is left on
        // the bus.
        EventBus.getDefault().removeStickyEvent(ImSdkLoginEvent.class);
        LoginManager.getInstance().quickUserLogin(GlobalVarData.getInstance().getAccount());
        EnterConfigTable workdesk = until(() -> DaoFactory.getInstance().getEnterConfigDao().search(3001, "aot_workdesk_url"));
        assertEquals("http://127.0.0.1:18088/workdesk/index.html", workdesk.getUrl());
    }

    /**
     * Calls the value, running the app 100 ms between calls, until it is non-null or 20 s have
     * passed; a null at the deadline fails the assert.
     */
    private <T> T until(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        T result = value.call();
        while (result == null && System.currentTimeMillis() < deadline) {
            host.run(100);
            result = value.call();
        }
        assertNotNull(result);
        return result;
    }
}
