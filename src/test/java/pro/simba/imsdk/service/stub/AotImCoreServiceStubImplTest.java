package pro.simba.imsdk.service.stub;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import pro.simba.imsdk.service.CoreService;
import pro.simba.imsdk.service.UserService;

/**
 * The codes the binder entry point answers without reaching the native SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AotImCoreServiceStubImplTest {

    private static final String USER_SERVICE = UserService.class.getName();

    private final AotImCoreServiceStubImpl stub = new AotImCoreServiceStubImpl();
    private boolean initSDK;

    @Before
    public void sdkStarted() {
        // As CoreService leaves it once started, so no call waits for the SDK.
        initSDK = CoreService.initSDK;
        CoreService.initSDK = true;
    }

    @After
    public void restore() {
        CoreService.initSDK = initSDK;
    }

    @Test
    public void missingNamesAndUnknownServicesOrMethods() throws Exception {
        assertEquals(-401, stub.remoteInvoke(null, "getUserInfo"));
        assertEquals(-401, stub.remoteInvokeArgs(null, "getUserInfo", Collections.singletonList("1")));
        assertEquals(-401, stub.remoteInvokeParam(null, "getUserBindingInfos", "{}"));
        assertEquals(-402, stub.remoteInvoke(USER_SERVICE, null));
        assertEquals(-402, stub.remoteInvokeArgs(USER_SERVICE, null, Collections.singletonList("1")));
        // The JSON path knows a fixed set of services and methods.
        assertEquals(-402, stub.remoteInvokeParam("NoSuchService", "getUserBindingInfos", "{}"));
        assertEquals(-402, stub.remoteInvokeParam("UserService", "noSuchMethod", "{}"));
        // Only classes of the service package are called, and only methods they have.
        assertEquals(-403, stub.remoteInvokeArgs("java.lang.System", "exit", Collections.singletonList("0")));
        assertEquals(-403, stub.remoteInvokeArgs("pro.simba.imsdk.service.NoSuchService", "getUserInfo",
                Collections.singletonList("1")));
        assertEquals(-403, stub.remoteInvokeArgs(USER_SERVICE, "noSuchMethod", Collections.singletonList("1")));
    }

    @Test
    public void repeatedQueryInsideOneSecondIsRefused() throws Exception {
        // getFriends is a throttled query name; UserService has no such method, so an accepted
        // call ends at -403 without reaching the native SDK.
        assertEquals(-403, stub.remoteInvokeArgs(USER_SERVICE, "getFriends", Arrays.asList("7")));
        assertEquals(-406, stub.remoteInvokeArgs(USER_SERVICE, "getFriends", Arrays.asList("7")));
        // Other arguments make another query; methods that are no queries are never refused.
        assertEquals(-403, stub.remoteInvokeArgs(USER_SERVICE, "getFriends", Arrays.asList("8")));
        assertEquals(-403, stub.remoteInvokeArgs(USER_SERVICE, "noSuchMethod", Arrays.asList("7")));
        assertEquals(-403, stub.remoteInvokeArgs(USER_SERVICE, "noSuchMethod", Arrays.asList("7")));
    }
}
