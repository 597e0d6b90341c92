/*
 * Signs in through the IM SDK host to get a real token, stores it on the global account, starts
 * the traffic server and points HttpManager at it. TrafficOperation reports its results over
 * EventBus. This class subscribes to the three result events and collects them, and await drains
 * the main looper until an event of the wanted type shows up, then removes it. The first test
 * walks provinces, the country-wide camera list and a play address. The second fetches one
 * province and then checks the reply when the token is refused.
 */
package cn.calnotra.trafficemergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.trafficemergency.service.HttpManager;
import cn.calnotra.trafficemergency.service.model.DeviceInfo;
import cn.calnotra.trafficemergency.standin.TrafficServer;
import cn.calnotra.trafficemergency.support.TrafficOperation;
import cn.calnotra.trafficemergency.support.TrafficUserEvent;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.AotSDKApplicationLogic;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.request.service.authservice.LoginWithAccountPwdRequest;
import pro.simba.imsdk.standin.ImSdkHost;

import rx.observers.TestSubscriber;

/**
 * The traffic-emergency screens' data, as TrafficOperation fetches it from the traffic
 * service with the signed-in user's token: provinces, the cameras of the whole country, and a
 * camera's play address from its stream server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrafficOperationTest {

    /**
     * A copy-on-write list lets await iterate and remove entries while other events are still
     * being added.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(TrafficUserEvent.RefreshProvinceEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(TrafficUserEvent.RefresDeviceEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(TrafficUserEvent.RtmpUrlEvent event) {
        events.add(event);
    }

    @Before
    public void signIn() {
        Application application = RuntimeEnvironment.getApplication();
        ImSdkHost.start(application);
        AotSDKApplicationLogic.getInstance().init(application);
        // Drains the main looper so the SDK's init work runs before the login request.
        idle();
        TestSubscriber<LoginResult> login = new TestSubscriber<>();
        new LoginWithAccountPwdRequest().loginWithAccountPwd("13800000001", "alice123")
                .timeout(20, TimeUnit.SECONDS).subscribe(login);
        // This loop has no deadline of its own; the observable's 20 s timeout ends it with an
        // error event.
        while (login.getOnNextEvents().isEmpty() && login.getOnErrorEvents().isEmpty()) {
            idle();
        }
        // Exactly one login result is required; on failure, the message shows the error events
        // that arrived instead.
        assertEquals(String.valueOf(login.getOnErrorEvents()), 1, login.getOnNextEvents().size());
        AccountTable account = new AccountTable();
        account.setToken(login.getOnNextEvents().get(0).getToken());
        GlobalVarData.getInstance().setAccount(account);

        TrafficServer.get().start();
        HttpManager.getInstance().init("http://127.0.0.1:" + TrafficServer.PORT + "/traffic/");
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // The device cache is static, so it is cleared to keep one test's cameras out of another
        // test's lookups.
        TrafficOperation.deviceInfosCache.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T await(Class<T> type) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    // Removing the event means a later await for the same type must wait for a new
                    // one.
                    events.remove(event);
                    return (T) event;
                }
            }
            // Each pass idles the looper, scans the list and yields, until the 20000 ms deadline
            // ends in an AssertionError that names the missing type.
            Thread.yield();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void provincesCamerasAndPlayAddress() {
        TrafficOperation.getTrafficProvince();
        assertEquals(3, await(TrafficUserEvent.RefreshProvinceEvent.class).provinceInfos.size());

        // The whole country: the national cameras first, then every province's.
        TrafficOperation.getAllVideoList(1, 1, 1, 10, -1);
        List<DeviceInfo> devices = await(TrafficUserEvent.RefresDeviceEvent.class).deviceInfos;
        assertEquals(4, devices.size());
        assertEquals("001001000001", devices.get(0).getSerial());
        // The lookup returns the very object in the fetched list (assertSame), and null for a
        // serial it does not know.
        assertSame(devices.get(2), TrafficOperation.filteDeviceBySerial("320001000002"));
        assertNull(TrafficOperation.filteDeviceBySerial("999"));

        DeviceInfo bridge = devices.get(2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrafficOperation.getDeviceRtmpUrl(bridge.getSerial(), bridge.getCmsUrl(), bridge.getChannel(), activity);
        assertEquals("rtmp://127.0.0.1/live/320001000002_2", await(TrafficUserEvent.RtmpUrlEvent.class).rtmpUrl);
    }

    @Test
    public void oneProvinceAndARefusedToken() {
        TrafficOperation.getVideoByProvinceId(1, 1, 1, 10, 3200);
        List<DeviceInfo> devices = await(TrafficUserEvent.RefresDeviceEvent.class).deviceInfos;
        assertEquals(2, devices.size());
        assertNotNull(devices.get(0).getGis());

        // With the token replaced, the province event still arrives, but with null provinceInfos
        // instead of a thrown error.
        GlobalVarData.getInstance().getAccount().setToken("not-a-token");
        TrafficOperation.getTrafficProvince();
        assertNull(await(TrafficUserEvent.RefreshProvinceEvent.class).provinceInfos);
    }
}
