/*
 * Signs in account ME by opening its databases through DataBaseManager, then writes rows straight
 * into the personal database through greenDAO sessions. It reads them back through the manager
 * helpers and SimbaVoipUtils, which other parts of the app call. Each test sets
 * SimbaApplication.mContext first. The close step clears the person, message and enterprise
 * managers, so the next test opens them again.
 */
package pro.simba.domain.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.SimbaVoipUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.data.source.DataBaseManager;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.db.person.bean.ConfigInfoTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.manager.UserImageManager;
import pro.simba.domain.manager.UserInfoManager;

/**
 * The main process's user, avatar and config tables as the call screens and the SIP side of the
 * app read them through the content providers the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentProvidersTest {

    private static final long ME = 10000001;
    private static final long BOB = 10000002;

    private Application app;

    /**
     * Runs before each test, so every test starts signed in as ME with that account's databases
     * open.
     */
    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        SimbaApplication.mContext = app;
        DataBaseManager.getInstance().init(app, ME);
    }

    @After
    public void close() {
        PersonDaoManager.clear();
        MessageDaoManager.clear();
        EnterDaoManager.clear();
    }

    @Test
    public void otherProcessesReadTheUsersAvatarsAndConfigsOfTheSignedInAccount() {
        UserInfoTable bob = new UserInfoTable();
        bob.setUserNumber(BOB);
        bob.setNickName("Bob");
        bob.setAvatar("http://127.0.0.1/bob.png");
        // insertOrReplace on the greenDAO session writes before it returns, so the reads below
        // need no wait.
        PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplace(bob);
        UserImageTable image = new UserImageTable();
        image.setUserid(BOB);
        image.setPicUrl("http://127.0.0.1/bob-face.png");
        PersonDaoManager.getInstance().getSession().getUserImageTableDao().insertOrReplace(image);
        ConfigInfoTable voip = new ConfigInfoTable();
        voip.setId("1");
        voip.setUrlType(AotImUrlConstant.VOIP_TCP_ADDR);
        voip.setUrl("127.0.0.1:5060");
        PersonDaoManager.getInstance().getSession().getConfigInfoTableDao().insertOrReplace(voip);

        assertEquals("Bob", UserInfoManager.searchNameByUserId(String.valueOf(BOB), app));
        UserInfoBean user = UserInfoManager.searchUserByUserId(String.valueOf(BOB), app);
        assertEquals(BOB, user.userid);
        assertEquals("http://127.0.0.1/bob.png", user.faceUrl);
        // The avatar lookup reads the user image table, not the avatar field of the user row, so
        // it returns the face URL stored above.
        assertEquals("http://127.0.0.1/bob-face.png", UserImageManager.searchByUserId(String.valueOf(BOB), app));
        // The SIP side takes its proxy from the configs of the signed-in account.
        assertEquals("127.0.0.1:5060", SimbaVoipUtils.getVoipProxy());

        // For an id with no row, the user search gives null and the avatar search gives an empty
        // string rather than null.
        assertNull(UserInfoManager.searchUserByUserId("10000003", app));
        assertEquals("", UserImageManager.searchByUserId("10000003", app));
    }

    @Test
    public void beforeAnySignInOnlyTheNoLoginConfigsAnswer() throws Exception {
        // With the person manager cleared there is no signed-in account, and the name lookup below
        // answers with an empty string instead of Bob's name.
        PersonDaoManager.clear();
        // The account-level database opens without a sign-in; its config table holds the STUN
        // address that getStun returns.
        AccountDaoManager.init(app);
        pro.simba.db.common.bean.ConfigInfoTable stun = new pro.simba.db.common.bean.ConfigInfoTable();
        stun.setId("2");
        stun.setUrlType(AotImUrlConstant.STUN_ADDR);
        stun.setUrl("127.0.0.1:3478");
        AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().insertOrReplace(stun);

        assertEquals("", UserInfoManager.searchNameByUserId(String.valueOf(BOB), app));
        assertEquals("127.0.0.1:3478", SimbaVoipUtils.getStun());
    }
}
