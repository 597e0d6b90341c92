/*
 * The host's part for the IM SDK's service, which Android does on a device and Robolectric does not:
 * it creates CoreService (whose onCreate starts the native side, here ImServer through ImSdkShadows)
 * and hands its binder to bindService, so that the app's own AotSDKApplicationLogic can bind it.
 * For the launcher and the tests; call it before the app binds the service.
 */
package pro.simba.imsdk.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

import pro.simba.imsdk.data.ClientData;
import pro.simba.imsdk.service.CoreService;

public final class ImSdkHost {
    private ImSdkHost() {
    }

    /** Starts the IM server from its seed data and CoreService, and lets the app bind the service. */
    public static CoreService start(Application application) {
        ImServer.get().reset();
        // A new CoreService stands for a new service process: no one is signed in on it yet.
        ClientData.getInstance().setLoginSuccee(false);
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        Intent intent = new Intent(application, CoreService.class);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(application, CoreService.class), service.onBind(intent));
        return service;
    }
}
