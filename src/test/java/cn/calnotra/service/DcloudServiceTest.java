/*
 * Builds DcloudService under a plain Application, runs create and one startCommand, then calls
 * onBind. The test passes only if onBind throws UnsupportedOperationException.
 */
package cn.calnotra.service;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

/**
 * The H5+ runtime's service of the :tool process is a placeholder: it starts, and binding it fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DcloudServiceTest {

    @Test(expected = UnsupportedOperationException.class)
    public void itStartsButCannotBeBound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DcloudService.class);
        // Start flags 0 and start id 1; starting must finish without throwing, or the expected
        // exception below is never reached.
        ServiceController<DcloudService> service = Robolectric.buildService(DcloudService.class, intent).create().startCommand(0, 1);
        service.get().onBind(intent);
    }
}
