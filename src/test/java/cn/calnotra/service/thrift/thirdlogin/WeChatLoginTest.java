/*
 * Runs WeChat login against a server whose port start(0) returns. Before each test, that address
 * is passed through the no-login config parser, and SocialClient's callback is set to record its
 * outcome as text in sso. Thrift requests go through the app's ThriftClient with listeners that
 * store either the reply or the VolleyError in an AtomicReference, and until drains the main
 * looper until that reference is filled. The tests cover a bound user's key working only once, a
 * new user binding a mobile by SMS code and registering, and the verify screen resending a code
 * after its countdown.
 */
package cn.calnotra.service.thrift.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.sso.SSOUserRegisterActivity;
import cn.calnotra.activitys.sso.SocialClient;
import cn.calnotra.activitys.sso.model.CheckLoginKeyUtil;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.service.thrift.vo.Result;
import cn.calnotra.standin.CoreServers;
import cn.calnotra.util.CustomVersionUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.thriftlogin.CheckThirdLoginValidCodeRequest;
import com.android.volley.thrift.request.thriftlogin.GetWeiXinLoginKeyReqeust;
import com.android.volley.thrift.request.thriftlogin.SendThirdLoginValidCodeRequest;
import com.android.volley.thrift.request.thriftlogin.UserRegisterForThirdLoginRequest;
import com.android.volley.thrift.response.listener.ThriftResponseListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.data.source.DataBaseManager;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.config.subscriber.GetNoLoginConfigsSubscriber;
import pro.simba.domain.manager.ConfigInfoManager;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.ConfigInfo;

/**
 * WeChat login on the login screen: the WeChat code is traded for a one-time login key over Thrift
 * (at the configured aot_thrift_4roam_addr), CheckLoginKeyUtil trades the key for the IM account and
 * tells SocialClient, which starts the IM login. A WeChat user without a bound mobile binds one by SMS
 * code and registers first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatLoginTest {

    private Application app;
    /**
     * Holds "ok <mobile> <nbr> <password>", "cancel" or "fail <code>"; null means no outcome yet,
     * and that is the state await waits on.
     */
    private final AtomicReference<String> sso = new AtomicReference<>();

    @Before
    public void appStartedWithTheThriftAddressConfigured() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set by hand because this class runs under a plain Application rather than
        // SimbaApplication.
        SimbaApplication.mContext = app;
        DataBaseManager.getInstance().init(app);
        int port = CoreServers.get().start(0);
        ConfigInfo thriftAddress = new ConfigInfo();
        thriftAddress.setUrlType(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR);
        thriftAddress.setUrl("127.0.0.1:" + port);
        ConfigsResult noLoginConfigs = new ConfigsResult();
        noLoginConfigs.setResultCode(200);
        noLoginConfigs.setConfigs(new ArrayList<>(Collections.singletonList(thriftAddress)));
        // Stores the address through the same parser a real no-login config reply goes through.
        GetNoLoginConfigsSubscriber.parseConfigResult(noLoginConfigs);
        AccountDaoManager.getInstance().startAsyncSession().waitForCompletion();
        ConfigInfoManager.getInstance().clear();
        // Requests must reach the loopback server, never the client's built-in default address.
        assertEquals("127.0.0.1:" + port, SimbaConfiguration.getUrlByKey(AotImUrlConstant.AOT_THRIFT_4ROAM_ADDR));

        SocialClient.getInstance().setSsoCallback(new SocialClient.SSOCallback() {
            @Override
            public void onSSOSuccess(String mobile, String nbr, String md5Password) {
                sso.set("ok " + mobile + " " + nbr + " " + md5Password);
            }

            @Override
            public void onSSOCancel() {
                sso.set("cancel");
            }

            // Leaves sso untouched, so await goes on waiting for the final outcome.
            @Override
            public void onSSOBegin() {
            }

            @Override
            public void onSSOFailer(int errcode, String errmsg) {
                sso.set("fail " + errcode);
            }
        });
    }

    @After
    public void stop() {
        // Clears the callback on the SocialClient singleton so it no longer writes into this test
        // instance.
        SocialClient.getInstance().setSsoCallback(null);
        CoreServers.get().stop();
        ConfigInfoManager.getInstance().clear();
        ImServer.get().reset();
        PersonDaoManager.clear();
        MessageDaoManager.clear();
        EnterDaoManager.clear();
    }

    /** Sends a request through the app's Thrift client and waits for its answer on the main thread. */
    private static <T> T call(Request<T> request, AtomicReference<Object> answer) throws Exception {
        ThriftClient.getInstance().addRequest(request);
        return await(answer);
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(AtomicReference<?> answer) throws Exception {
        // Waits for a non-null answer. A VolleyError becomes an AssertionError with that error as
        // its cause; any other value is cast to the caller's type without a check.
        Object got = until(answer::get);
        if (got instanceof VolleyError) {
            throw new AssertionError("Thrift call failed", (VolleyError) got);
        }
        return (T) got;
    }

    /** Runs the main looper until value gives something (10 s at most). */
    private static <T> T until(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T got = value.call();
        while (got == null && System.currentTimeMillis() < end) {
            // Idling runs work that the network thread has posted to the main looper; the 10 ms
            // sleep gives that thread time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            got = value.call();
        }
        // A value still null after 10000 ms fails the test with "timed out".
        assertNotNull("timed out", got);
        return got;
    }

    /**
     * Both callbacks write into the same reference, so whichever one fires ends the wait.
     */
    private static <T> ThriftResponseListener<T> into(final AtomicReference<Object> answer) {
        return new ThriftResponseListener<T>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                answer.set(error);
            }

            @Override
            public void onResponse(T response) {
                answer.set(response);
            }
        };
    }

    private String checkLoginKey(String loginKey) throws Exception {
        // Resets sso first so an outcome left from an earlier call is not taken as this call's
        // result.
        sso.set(null);
        CheckLoginKeyUtil.checkLoginKey(app, loginKey);
        return await(sso);
    }

    private ThirdLoginResult weChatCode(String code) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        ThriftResponseListener<ThirdLoginResult> listener = into(answer);
        // One listener object serves as both the success listener and the error listener.
        return call(new GetWeiXinLoginKeyReqeust("", code, "wx-app", listener, listener), answer);
    }

    @Test
    public void boundWeChatUserLogsInAsTheAccountOfItsMobileOnce() throws Exception {
        ThirdLoginResult weChat = weChatCode("wx-code-alice");
        assertEquals(200, weChat.getResultcode());
        assertEquals("wx-openid-alice", weChat.getThirdUser().getThirdUserId());
        assertNotNull(weChat.getLoginKey());

        // The expected text is the mobile, the account number and the password joined by spaces,
        // as onSSOSuccess builds it.
        assertEquals("ok 13800000001 10000001 alice123", checkLoginKey(weChat.getLoginKey()));
        // The key is spent: the same key again fails.
        assertEquals("fail 400", checkLoginKey(weChat.getLoginKey()));
        // An unknown WeChat code is answered with result code 400 rather than a transport error.
        assertEquals(400, weChatCode("wx-code-unknown").getResultcode());
    }

    @Test
    public void newWeChatUserBindsAMobileBySmsCodeRegistersAndLogsIn() throws Exception {
        String mobile = "13900000009";
        ThirdLoginResult weChat = weChatCode("wx-code-erin");
        assertEquals(200, weChat.getResultcode());
        // A 200 with no login key marks a WeChat user with no bound mobile, which leads to the
        // binding path.
        assertNull(weChat.getLoginKey());
        String openId = weChat.getThirdUser().getThirdUserId();

        AtomicReference<Object> answer = new AtomicReference<>();
        ThriftResponseListener<Result> sent = into(answer);
        Result sms = call(new SendThirdLoginValidCodeRequest("", mobile, "sid", sent, sent), answer);
        assertEquals(200, sms.getResultcode());
        // Reads the code the server generated for this mobile, the one the user would receive by
        // SMS.
        String code = CoreServers.get().thirdLogin().lastSmsCode(mobile);

        answer = new AtomicReference<>();
        ThriftResponseListener<ThirdLoginResult> checked = into(answer);
        // Picks a code sure to differ from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        ThirdLoginResult wrong = call(new CheckThirdLoginValidCodeRequest("", "weixin", openId, mobile,
                code.equals("111111") ? "222222" : "111111", "sid", checked, checked), answer);
        assertEquals(400, wrong.getResultcode());
        // Each call gets a fresh reference and listener, because a reference that is already
        // filled would end the next wait at once.
        answer = new AtomicReference<>();
        checked = into(answer);
        ThirdLoginResult verified = call(new CheckThirdLoginValidCodeRequest("", "weixin", openId, mobile, code, "sid",
                checked, checked), answer);
        // No account has this mobile yet: no key until the user registers.
        assertEquals(200, verified.getResultcode());
        assertNull(verified.getLoginKey());

        answer = new AtomicReference<>();
        ThriftResponseListener<ThirdLoginResult> registered = into(answer);
        ThirdLoginResult account = call(new UserRegisterForThirdLoginRequest("", "weixin", openId, mobile, "Erin",
                "erin-pass", "", 2, "sid", registered, registered), answer);
        assertEquals(200, account.getResultcode());

        String login = checkLoginKey(account.getLoginKey());
        // The expected account number comes from the IM server's record for the new mobile, and
        // the password is the one given at registration.
        assertEquals("ok " + mobile + " " + ImServer.get().accountByMobile(mobile)[0] + " erin-pass", login);
        // Bound now: the next WeChat login gets a key straight away.
        assertNotNull(weChatCode("wx-code-erin").getLoginKey());
    }

    /** The binding screens run on the app's own application. */
    @Test
    @Config(application = SimbaApplication.class)
    public void theVerifyPageSendsANewSmsCodeWhenAskedAgainAfterTheCountdown() throws Exception {
        String mobile = "13900000019";
        // As the login screen opens the binding screens for a WeChat user without a bound mobile.
        ThirdLoginUserInfo user = new ThirdLoginUserInfo();
        user.setType(ThirdLoginUserInfo.TYPE_WX);
        user.setSid(CustomVersionUtil.str_client_sid());
        SSOUserRegisterActivity screen = Robolectric.buildActivity(SSOUserRegisterActivity.class,
                new Intent(app, SSOUserRegisterActivity.class).putExtra(SSOUserRegisterActivity.THIRD_LOGIN_USER_INFO, user)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_input_mobile)).setText(mobile);
        screen.findViewById(R.id.btn_next_step).performClick();
        // Waits until the resend button exists and the server holds a code for this mobile, then
        // keeps that first code.
        String first = until(() -> screen.findViewById(R.id.verify_btn_resend) == null ? null
                : CoreServers.get().thirdLogin().lastSmsCode(mobile));

        // The resend button counts down 60 s, then offers to send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.findViewById(R.id.verify_btn_resend).isEnabled());
        screen.findViewById(R.id.verify_btn_resend).performClick();
        // Passes once the latest code for the mobile differs from the first, which shows that a
        // second code was sent.
        until(() -> first.equals(CoreServers.get().thirdLogin().lastSmsCode(mobile)) ? null : true);
    }
}
