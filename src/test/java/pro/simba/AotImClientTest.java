/*
 * Binds CoreService lazily: the binder is registered with Robolectric, but the connection is
 * delivered only when the main looper runs. The test starts a call on another thread while no
 * binder is held, checks that the call is queued in getCallables, then runs the looper. The answer
 * and the emptied queue show that the held call ran once the binder arrived.
 */
package pro.simba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import pro.simba.imsdk.service.CoreService;
import pro.simba.imsdk.service.stub.AotImCoreServiceStubImpl;

/**
 * A call made while CoreService is not bound yet waits and runs once the binder arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AotImClientTest {

    @Test
    public void callWithoutServiceIsHeldUntilBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: CoreService's binder, answered to bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CoreService.class), new AotImCoreServiceStubImpl());
        AotImClient client = AotImClient.getInstance();
        // Drops any binder a previous test left behind, so the call below has no service and must
        // wait.
        client.setAotImAuthService(null);
        AotSDKApplicationLogic.getInstance().init(app);

        // remoteInvoke blocks until it has an answer. On the test thread it would never return,
        // because the looper that delivers the binder is only idled from here.
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            // No class of that name: the service answers -403, so the call did reach it.
            Future<Integer> reqid = caller.submit(() -> client.remoteInvoke(
                    "pro.simba.imsdk.service.NoSuchService", "getUserInfo", Collections.singletonList("1")));
            long end = System.currentTimeMillis() + AotImClient.TIMEOUT;
            // Polls for at most TIMEOUT until the call shows up in the queue of held calls.
            while (client.getCallables().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals(1, client.getCallables().size());

            // Running the main looper delivers the bound service, which releases the held call.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(-403, (int) reqid.get(AotImClient.TIMEOUT, TimeUnit.MILLISECONDS));
            assertTrue(client.getCallables().isEmpty());
        } finally {
            // shutdownNow interrupts the caller thread if it is still blocked after a failed
            // assertion.
            caller.shutdownNow();
        }
    }
}
