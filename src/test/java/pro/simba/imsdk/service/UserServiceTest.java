package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.bean.UserInfoBean;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.user.AccountBinding;
import pro.simba.domain.interactor.user.CheckVerificationCodeForReg;
import pro.simba.domain.interactor.user.CheckVerificationCodeForResetPwd;
import pro.simba.domain.interactor.user.EditUserInfo;
import pro.simba.domain.interactor.user.ResetPwd;
import pro.simba.domain.interactor.user.SendVerificationCodeForAccountBinding;
import pro.simba.domain.interactor.user.SendVerificationCodeForReg;
import pro.simba.domain.interactor.user.SendVerificationCodeForResetPwd;
import pro.simba.domain.interactor.user.SetPwdForReg;
import pro.simba.domain.interactor.user.UpdatePassword;
import pro.simba.domain.interactor.user.UserAuthentication;
import pro.simba.domain.interactor.user.ValidatePwdForAccountBinding;
import pro.simba.domain.interactor.user.subscribe.EditAvatarSubscribe;
import pro.simba.imsdk.handler.result.CheckVerificationResult;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.handler.result.SendVerificationCodeResult;
import pro.simba.imsdk.handler.result.SetPwdResult;
import pro.simba.imsdk.handler.result.UserBindingInfosResult;
import pro.simba.imsdk.handler.result.ValidatePwdResult;
import pro.simba.imsdk.handler.result.VerificationResult;
import pro.simba.imsdk.request.service.userservice.EditAvatarRequest;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;
import pro.simba.imsdk.request.service.userservice.GetUserBindingInfosRequest;

/**
 * Registering, resetting and changing the password and binding a phone; own, public and
 * binding info, editing the info and the avatar; through UserService.
 */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    /**
     * The mobile that registration and phone binding use as the number not yet in use, unlike
     * Bob's, which registration refuses with 504.
     */
    private static final String NEW_MOBILE = "13800000009";
    private SdkSession session;

    @Before
    public void start() {
        // Each test binds CoreService to the app again before its first call, so no login carries
        // over from another test.
        session = new SdkSession();
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        VerificationResult sent = session.ok(new SendVerificationCodeForReg(), SendVerificationCodeForReg.Params.toParams(NEW_MOBILE));
        CheckVerificationResult checked = session.ok(new CheckVerificationCodeForReg(),
                CheckVerificationCodeForReg.Params.toParams(NEW_MOBILE, sent.getIdentificationCode(), SdkSession.sms(NEW_MOBILE)));
        SetPwdResult registered = session.ok(new SetPwdForReg(),
                SetPwdForReg.Params.toParams(NEW_MOBILE, checked.getCommitKey(), 0, "Erin", "erin123"));

        // The login uses the user number that registration returned as the account name, and
        // login() waits until that user is current.
        assertEquals(registered.getUserNumber(), session.login(String.valueOf(registered.getUserNumber()), "erin123").userid);
    }

    @Test
    public void registeredMobileIsRefusedWith504() {
        // InputNumberFragment offers "forgot the password?" for 504.
        assertEquals(504, session.call(new SendVerificationCodeForReg(), SendVerificationCodeForReg.Params.toParams(SdkSession.BOB)).getResultCode());
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        VerificationResult sent = session.ok(new SendVerificationCodeForResetPwd(),
                SendVerificationCodeForResetPwd.Params.toParams(SdkSession.BOB, "android"));
        CheckVerificationResult checked = session.ok(new CheckVerificationCodeForResetPwd(),
                CheckVerificationCodeForResetPwd.Params.toParams(SdkSession.BOB, sent.getIdentificationCode(), SdkSession.sms(SdkSession.BOB)));
        session.ok(new ResetPwd(), ResetPwd.Params.toParams(SdkSession.BOB, checked.getCommitKey(), checked.getUserNumber(), "bob456"));

        // refusedLogin returns the code without asserting success, so the old password's 508 can
        // be checked.
        assertEquals(508, session.refusedLogin(SdkSession.BOB, "bob123"));
        assertEquals(SdkSession.BOB_NUMBER, session.login(SdkSession.BOB, "bob456").userid);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        session.login(SdkSession.ALICE);
        // call, not ok, because a failure is expected here; after a wrong old password, the change
        // on the next line with the right one still succeeds.
        assertEquals(508, session.call(new UpdatePassword(), UpdatePassword.Params.toParams("wrong", "alice456")).getResultCode());
        session.ok(new UpdatePassword(), UpdatePassword.Params.toParams("alice123", "alice456"));
        // Logging out first makes the next login check the new password rather than reuse the
        // session.
        session.logout();

        assertEquals(SdkSession.ALICE_NUMBER, session.login(SdkSession.ALICE, "alice456").userid);
    }

    @Test
    public void bindAnotherPhoneAfterThePassword() {
        session.login(SdkSession.ALICE);
        // The password check yields the commit key that the binding code request must carry.
        ValidatePwdResult validated = session.ok(new ValidatePwdForAccountBinding(), ValidatePwdForAccountBinding.Params.toParams("alice123"));
        SendVerificationCodeResult sent = session.ok(new SendVerificationCodeForAccountBinding(),
                SendVerificationCodeForAccountBinding.Params.toParams(NEW_MOBILE, validated.getCommitKey()));
        session.ok(new AccountBinding(), AccountBinding.Params.toParams(NEW_MOBILE, SdkSession.sms(NEW_MOBILE), sent.getIdentificationCode()));
        session.logout();

        // Logging in with the new mobile and Alice's password returns Alice's number, which shows
        // the phone is bound to her account.
        assertEquals(SdkSession.ALICE_NUMBER, session.login(NEW_MOBILE, "alice123").userid);
    }

    @Test
    public void editedInfoReachesAFriend() {
        UserInfoBean me = session.login(SdkSession.ALICE);
        // The bean returned by login is edited in place and sent whole as the new info.
        me.nickname = "Alice W";
        session.ok(new EditUserInfo(), EditUserInfo.Params.toParams(me));
        // The real-name check answers from the account: Alice's ID card number is on record, Bob's is not.
        assertTrue(session.ok(new UserAuthentication(), UserAuthentication.Params.toParams("10001")).getIsAuthentication());
        // switchTo logs Alice out and Bob in, so the checks below see Alice only as another user
        // does.
        session.switchTo(SdkSession.BOB);
        assertFalse(session.ok(new UserAuthentication(), UserAuthentication.Params.toParams("10001")).getIsAuthentication());

        // What UserInfoActivity and the meeting member picker ask for.
        PublicInfoResult alice = session.ok(new GetPublicInfoRequest().getPublicInfo(SdkSession.ALICE_NUMBER));
        assertEquals("Alice W", alice.getResult().getNickName());
        UserBindingInfosResult binding = session.ok(new GetUserBindingInfosRequest().getUserBindingInfos(
                Collections.singletonList(SdkSession.ALICE_NUMBER)));
        assertEquals(SdkSession.ALICE, binding.getResult().get(0).getMobile());
    }

    @Test
    public void uploadedAvatarIsSetAndKept() {
        session.login(SdkSession.ALICE);
        String url = "http://127.0.0.1/face/alice.png";
        // What UploadFileManager does once the picture is uploaded.
        new EditAvatarRequest().editAvatar(url).subscribe(new EditAvatarSubscribe(url));
        // The avatar request is subscribed without waiting, so the test polls the person database
        // until Alice's row carries the new URL before switching accounts.
        session.until(() -> {
            UserImageTable kept = PersonDaoManager.getInstance().getSession().getUserImageTableDao().load((long) SdkSession.ALICE_NUMBER);
            return kept != null && url.equals(kept.getPicUrl()) ? kept : null;
        });
        session.switchTo(SdkSession.BOB);

        // Bob reads Alice's public info after the switch, so the avatar must have reached another
        // account, not only Alice's local row.
        assertEquals(url, session.ok(new GetPublicInfoRequest().getPublicInfo(SdkSession.ALICE_NUMBER)).getResult().getAvatar());
    }
}
