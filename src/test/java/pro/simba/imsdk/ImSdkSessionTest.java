/*
 * Drives the SDK from end to end: ImSdkHost is started, AotSDKApplicationLogic is initialised on
 * the application, and each request's Observable is waited on by await until it delivers one
 * result. Tests cover password login and logout, a refused password, and a message from Alice to
 * Bob. That message is stored while Bob is signed out and shows up in his session list and sync
 * messages once he logs in. The login flag in AotImClient is checked alongside the result codes.
 */
package pro.simba.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pro.simba.AotImClient;
import pro.simba.AotSDKApplicationLogic;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GetSessionListResult;
import pro.simba.imsdk.handler.result.GetSyncMsgResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.SendMessageResult;
import pro.simba.imsdk.request.service.authservice.LoginWithAccountPwdRequest;
import pro.simba.imsdk.request.service.authservice.LogoutRequest;
import pro.simba.imsdk.request.service.imservice.GetSessionListRequest;
import pro.simba.imsdk.request.service.imservice.GetSyncMessageRequest;
import pro.simba.imsdk.request.service.imservice.SendMessageRequest;
import pro.simba.imsdk.standin.ImSdkHost;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.RecentSessionInfo;
import pro.simba.imsdk.types.RecentSessionType;
import pro.simba.imsdk.types.SessionType;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The SDK as the app uses it: AotSDKApplicationLogic binds CoreService, the requests go through the
 * binder to the native side (the stand-in IM server) and come back through IAotImSdkCallBack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImSdkSessionTest {
    /**
     * ALICE is a login name; ALICE_NUMBER is the user number the server returns for it.
     */
    private static final String ALICE = "13800000001";
    private static final int ALICE_NUMBER = 10000001;
    /**
     * Bob logs in with his number turned into a string as the account name.
     */
    private static final int BOB_NUMBER = 10000002;

    @Before
    public void bindTheService() {
        Application application = RuntimeEnvironment.getApplication();
        ImSdkHost.start(application);
        AotSDKApplicationLogic.getInstance().init(application);
        // Idling the main looper runs the work that init queued there before any request is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginSucceeds() {
        LoginResult result = await(new LoginWithAccountPwdRequest().loginWithAccountPwd(ALICE, "alice123"));
        assertEquals(200, result.getResultCode());
        assertEquals(ALICE_NUMBER, result.getUserNumber());
        // A successful login must return a non-empty token.
        assertFalse(result.getToken().isEmpty());
        // What LoginSubscriber checks besides the code: the SDK counts the user as signed in.
        assertTrue(AotImClient.getInstance().isLoginSuccee());
        // Logout answers 200 and also clears the SDK's signed-in flag.
        assertEquals(200, await(new LogoutRequest().logout()).getResultCode());
        assertFalse(AotImClient.getInstance().isLoginSuccee());
    }

    @Test
    public void wrongPasswordIsRefusedWith508() {
        LoginResult result = await(new LoginWithAccountPwdRequest().loginWithAccountPwd(ALICE, "wrong"));
        // LoginActivity shows its "password does not match" dialog for 508.
        assertEquals(508, result.getResultCode());
        // A refused login leaves the SDK signed out.
        assertFalse(AotImClient.getInstance().isLoginSuccee());
    }

    @Test
    public void messageWaitsUntilTheRecipientLogsIn() {
        // Alice logs in, sends, then logs out, so Bob is not signed in when the message is sent.
        assertEquals(200, await(new LoginWithAccountPwdRequest().loginWithAccountPwd(ALICE, "alice123")).getResultCode());
        SendMessageResult sent = await(new SendMessageRequest().sendMessage(AotImClient.getInstance().makeUniqueMsgId(),
                BOB_NUMBER, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG, "{\"text\":\"Hello Bob\"}"));
        assertEquals(200, sent.getResultCode());
        await(new LogoutRequest().logout());

        assertEquals(200, await(new LoginWithAccountPwdRequest().loginWithAccountPwd(String.valueOf(BOB_NUMBER), "bob123")).getResultCode());
        // Fetches Bob's session list with argument 0.
        GetSessionListResult sessions = await(new GetSessionListRequest().getSessionList(0));
        assertEquals(200, sessions.getResultCode());
        RecentSessionInfo withAlice = null;
        // Picks the user session whose id is Alice's number; if several match, the last one is
        // kept.
        for (RecentSessionInfo session : sessions.getSessionList()) {
            if (session.getSessionId() == ALICE_NUMBER && session.getSessionType() == RecentSessionType.USER) withAlice = session;
        }
        assertNotNull(withAlice);
        // A badge of 1 matches the one unread message.
        assertEquals(1, withAlice.getBadge());
        // The session's timestamp equals the one the send result reported.
        assertEquals(sent.getTimestamp(), withAlice.getTimestamp());

        // Asks for up to 50 messages of the user session with Alice, starting from that timestamp.
        GetSyncMsgResult synced = await(new GetSyncMessageRequest().getSyncMessage(ALICE_NUMBER, SessionType.SESSION_TYPE_USER,
                withAlice.getTimestamp(), 0, (byte) 50));
        List<MessageItem> messages = synced.getMessages();
        assertEquals(1, messages.size());
        assertEquals(ALICE_NUMBER, messages.get(0).getSenderId());
        // From Bob's side the session id is the peer, Alice, the same as the sender.
        assertEquals(ALICE_NUMBER, messages.get(0).getSessionId());
        assertEquals("{\"text\":\"Hello Bob\"}", messages.get(0).getContent());
        // The message reached Bob as an offline message.
        assertTrue(messages.get(0).isOffline());
        await(new LogoutRequest().logout());
    }

    /** Waits for the request's answer, letting the main looper run for results delivered there. */
    private static <T extends BaseResult> T await(Observable<T> request) {
        // TestSubscriber records each onNext and onError so the loop below can poll them.
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        // The Observable times out after 20 seconds, before the loop's 25-second deadline, so a
        // stalled request shows up as a TimeoutException in the error events.
        request.timeout(20, TimeUnit.SECONDS).subscribe(subscriber);
        long deadline = System.currentTimeMillis() + 25000;
        while (subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < deadline) {
            // Results delivered on the main looper only arrive once it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test.
                throw new AssertionError(e);
            }
        }
        // If the deadline passes with no event, the size check fails instead. The loop stops at
        // the first event, so only one value is expected.
        subscriber.assertNoErrors();
        assertEquals(1, subscriber.getOnNextEvents().size());
        return subscriber.getOnNextEvents().get(0);
    }
}
