/*
 * Sends the boot-completed broadcast to a plain Application, so only the manifest-declared
 * receiver reacts. It then advances the main looper's clock in two steps to pin down when the
 * service start happens.
 */
package cn.calnotra.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.calnotra.service.AotImService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After the device boots (and on the SIP service's wake-up alarm) the receiver the manifest
 * declares starts the IM service, a second later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootBroadcastReceiverTest {

    @Test
    public void bootStartsTheImServiceASecondLater() {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // At 500 ms nothing has been started yet, which shows the start is posted with a delay
        // rather than made at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(app).getNextStartedService());

        // Another 600 ms takes the clock to 1100 ms, past the one-second delay, so the service
        // start has now been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AotImService.class.getName(), started.getComponent().getClassName());
        assertEquals("boot", started.getStringExtra("parameter"));
    }
}
