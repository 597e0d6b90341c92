/*
 * Checks SMS-code login, logout and privacy settings through the auth interactors and
 * LoginManager. A fresh SdkSession, made before each test, runs the interactors with ok and polls
 * values with until. ImServer.get().lastSmsCode supplies the code the server sent. The login
 * outcome is read from the sticky ImSdkLoginEvent, whose code is 200 on success and 505 for a
 * wrong code.
 */
package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import pro.simba.AotImClient;
import pro.simba.domain.interactor.auth.EditUserPrivacy;
import pro.simba.domain.interactor.auth.GetUserPrivacy;
import pro.simba.domain.interactor.auth.Logout;
import pro.simba.domain.interactor.auth.SendVerificationCodeForLogin;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.Privacy;
import pro.simba.imsdk.types.UserPrivacy;

/** Logging in by SMS code, logging out and the privacy settings, through AuthService. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    /**
     * A new SdkSession is created for each test by start().
     */
    private SdkSession session;

    @Before
    public void start() {
        session = new SdkSession();
    }

    @Test
    public void smsCodeLogsInAndLogoutSignsOut() {
        VerificationCodeResult sent = session.ok(new SendVerificationCodeForLogin(),
                SendVerificationCodeForLogin.Params.toParams(SdkSession.BOB));
        // The code is read back from the server itself, so the login uses exactly what was sent.
        String code = ImServer.get().lastSmsCode(SdkSession.BOB);

        // The sticky event is removed before logging in so that until only sees the event from
        // this login, not one left by an earlier test.
        EventBus.getDefault().removeStickyEvent(ImSdkLoginEvent.class);
        // The identification code from the send result goes along with the SMS code.
        LoginManager.getInstance().verificationCodeLogin(SdkSession.BOB, sent.getIdentificationCode(), code);
        assertEquals(200, session.until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class)).code);
        // Beyond the event, the current user must be set with Bob's number.
        assertEquals(SdkSession.BOB_NUMBER, session.until(() -> GlobalVarData.getInstance().getCurrentUser()).userid);
        assertTrue(AotImClient.getInstance().isLoginSuccee());

        // Logout takes no parameters and clears the SDK's signed-in flag.
        session.ok(new Logout(), null);
        assertFalse(AotImClient.getInstance().isLoginSuccee());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        VerificationCodeResult sent = session.ok(new SendVerificationCodeForLogin(),
                SendVerificationCodeForLogin.Params.toParams(SdkSession.BOB));
        // The wrong code is always different from the real one: "111111" if the real one is
        // "000000", otherwise "000000".
        String wrong = ImServer.get().lastSmsCode(SdkSession.BOB).equals("000000") ? "111111" : "000000";

        EventBus.getDefault().removeStickyEvent(ImSdkLoginEvent.class);
        LoginManager.getInstance().verificationCodeLogin(SdkSession.BOB, sent.getIdentificationCode(), wrong);
        // 505 is the code the login event carries for a refused SMS code.
        assertEquals(505, session.until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class)).code);
        assertFalse(AotImClient.getInstance().isLoginSuccee());
    }

    @Test
    public void privacySettingIsKept() {
        session.login(SdkSession.ALICE);
        UserPrivacy privacy = new UserPrivacy();
        privacy.setPrivacyItem("mobile");
        privacy.setPrivacyValue(Privacy.PRIVACY_FRIEND);
        // One setting is saved: the mobile item visible to friends only.
        session.ok(new EditUserPrivacy(), EditUserPrivacy.Params.toParams(Collections.singletonList(privacy)));

        UserPrivacyResult kept = session.ok(new GetUserPrivacy(), null);
        // Reading back gives exactly the one saved item with its value.
        assertEquals(1, kept.getResult().size());
        assertEquals("mobile", kept.getResult().get(0).getPrivacyItem());
        assertEquals(Privacy.PRIVACY_FRIEND, kept.getResult().get(0).getPrivacyValue());
    }
}
