package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.AotSDKApplicationLogic;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.interactor.auth.LoginWithAccountPwd;
import pro.simba.domain.interactor.auth.Logout;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.standin.ImSdkHost;
import pro.simba.imsdk.standin.ImServer;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The app (SimbaApplication) with the host's part for the IM SDK done (CoreService created over the
 * stand-in IM server, its binder handed to the app's connection), for the tests of the SDK's calls:
 * logs in and out the way the app does (LoginManager, Logout) and waits for the answers that come
 * back through the SDK's callback path while the main looper turns.
 */
final class SdkSession {
    static final String ALICE = "13800000001";
    static final String BOB = "13800000002";
    static final String CAROL = "13800000003";
    static final String DAVE = "13800000004";
    static final int ALICE_NUMBER = 10000001;
    static final int BOB_NUMBER = 10000002;
    static final int CAROL_NUMBER = 10000003;
    static final int DAVE_NUMBER = 10000004;
    static final int GROUP = 20001;
    static final int ENTER = 3001;

    SdkSession() {
        Application application = RuntimeEnvironment.getApplication();
        AppHost.logUncaughtExceptions();
        IBinder binder = ImSdkHost.start(application).onBind(new Intent(application, CoreService.class));
        for (ServiceConnection connection : shadowOf(application).getBoundServiceConnections()) {
            if (connection.getClass().getName().startsWith(AotSDKApplicationLogic.class.getName())) {
                connection.onServiceConnected(new ComponentName(application, CoreService.class), binder);
            }
        }
        turn();
    }

    /** One turn of the main looper, in step with real time for the app's worker threads. */
    private static void turn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Logs in to a seed account with its password, as LoginActivity does. */
    UserInfoBean login(String mobile) {
        return login(mobile, mobile.equals(ALICE) ? "alice123" : mobile.equals(BOB) ? "bob123"
                : mobile.equals(CAROL) ? "carol123" : "dave123");
    }

    /** Logs in as LoginActivity does; returns the user who is now the current user. */
    UserInfoBean login(String account, String password) {
        EventBus.getDefault().removeStickyEvent(ImSdkLoginEvent.class);
        LoginManager.getInstance().userLogin(account, password);
        ImSdkLoginEvent event = until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class));
        assertEquals(event.result, 200, event.code);
        UserInfoBean user = until(() -> GlobalVarData.getInstance().getCurrentUser() != null
                && GlobalVarData.getInstance().getCurrentUser().userid != 0 ? GlobalVarData.getInstance().getCurrentUser() : null);
        // The app loads its lists as it logs in; the SDK takes the same query again only after 1 s.
        run(1100);
        return user;
    }

    /** Lets the app run for a while. */
    void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            turn();
        }
    }

    /** The code the login interactor gets for a login that is to fail (LoginActivity shows it). */
    int refusedLogin(String account, String password) {
        return call(new LoginWithAccountPwd(), LoginWithAccountPwd.Params.toParams(account, password)).getResultCode();
    }

    /** Logs out as the app does. */
    void logout() {
        ok(new Logout(), null);
    }

    /** A notice waiting in the verification box, as the app's notice parser stored it. */
    VerifyInfoTable verification(String eventCode) {
        return until(() -> {
            for (VerifyInfoTable v : DaoFactory.getInstance().getVerifyMsgDao().search()) {
                if (eventCode.equals(v.getEventCode())) return v;
            }
            return null;
        });
    }

    /** The code the stand-in server last sent to a mobile by "SMS", as the person reads it there. */
    static String sms(String mobile) {
        return ImServer.get().lastSmsCode(mobile);
    }

    /** Logs out as the app does, then logs in as another account. */
    void switchTo(String mobile) {
        logout();
        login(mobile);
    }

    /** Runs an interactor as the app does and returns its one answer. */
    <T, P> T call(UseCase<T, P> useCase, P params) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        useCase.execute(subscriber, params);
        return answer(subscriber);
    }

    /** Subscribes to a request as the app does and returns its one answer. */
    <T> T call(Observable<T> request) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        request.timeout(20, TimeUnit.SECONDS).subscribe(subscriber);
        return answer(subscriber);
    }

    /** An interactor's answer, which must be a success. */
    <T extends BaseResult, P> T ok(UseCase<T, P> useCase, P params) {
        T result = call(useCase, params);
        assertNotNull(result);
        assertEquals(result.getResultMessage(), 200, result.getResultCode());
        return result;
    }

    /** A request's answer, which must be a success. */
    <T extends BaseResult> T ok(Observable<T> request) {
        T result = call(request);
        assertNotNull(result);
        assertEquals(result.getResultMessage(), 200, result.getResultCode());
        return result;
    }

    private <T> T answer(TestSubscriber<T> subscriber) {
        until(() -> subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty() ? null : true);
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    /** Lets the app run until the value is there, for at most 20 s. */
    <T> T until(Callable<T> value) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            T result = value.call();
            while (result == null && System.currentTimeMillis() < deadline) {
                turn();
                result = value.call();
            }
            assertNotNull("nothing came in 20 s", result);
            return result;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
