/*
 * Android's rule for Service.startForeground, where Robolectric's ShadowService differs: the system
 * takes id 0 as "leave the foreground" (the notification may then be null) and throws only for a
 * null notification with another id. Robolectric reads the notification whatever the id. Registered
 * in src/test/resources/robolectric.properties; the rest is Robolectric's ShadowService.
 */
package launcher;

import android.app.Notification;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

@Implements(Service.class)
public class ShadowForegroundService extends ShadowService {

    @Implementation
    @Override
    protected void startForeground(int id, Notification notification) throws Exception {
        if (id == 0) {
            stopForeground(false);
            return;
        }
        super.startForeground(id, notification);
    }
}
