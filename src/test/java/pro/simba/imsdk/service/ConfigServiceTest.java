/*
 * Checks the settings fetched before and after login, the latest-version check and the industry
 * lists, through the config requests and their subscribers. A fresh SdkSession is made before each
 * test, and its until polls until a Callable returns non-null. value() turns empty strings into
 * null so that polling keeps going while a setting is absent or blank. One test feeds
 * GetLatestSubscriber a hand-made result, and another feeds GetConfigsSubscriber a refused one and
 * waits for the snsLogin broadcast to go out again.
 */
package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brameto.versionUpdate.UpdateAgent;
import cn.calnotra.data.GlobalVarData;
import pro.simba.domain.interactor.config.subscriber.GetConfigsSubscriber;
import pro.simba.domain.interactor.config.subscriber.GetLatestSubscriber;
import pro.simba.domain.interactor.config.subscriber.GetNoLoginConfigsSubscriber;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.handler.result.VersionResult;
import pro.simba.imsdk.request.service.configservice.GetConfigRequest;
import pro.simba.imsdk.request.service.configservice.GetConfigsNoLoginRequest;
import pro.simba.imsdk.request.service.configservice.GetEnterConfigsRequest;
import pro.simba.imsdk.request.service.configservice.GetIndustryDeptsRequest;
import pro.simba.imsdk.request.service.configservice.GetIndustryDutysRequest;
import pro.simba.imsdk.request.service.configservice.GetIndustrysRequest;
import pro.simba.utils.ConfigManager;
import rx.Observable;

/** The settings before and after login, the organisation settings, the latest version, the industries; through ConfigService. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {
    /**
     * A new SdkSession is created for each test by start().
     */
    private SdkSession session;

    @Before
    public void start() {
        session = new SdkSession();
    }

    @Test
    public void settingsVersionAndIndustries() {
        // Before login the app fetches the public settings (as ConfigManager does when it lacks one).
        new GetConfigsNoLoginRequest().getConfigsNoLogin(0).subscribe(new GetNoLoginConfigsSubscriber());
        // Polls the public setting ConfigManager keeps until it is non-empty.
        assertEquals("127.0.0.1:7911", session.until(() -> value(ConfigManager.getInstance().getNoLoginConfigValue("aot_thrift_4roam_addr"))));

        // At login GetConfigListener keeps the user's settings and GetVersionListener checks the version.
        session.login(SdkSession.ALICE);
        assertEquals("http://127.0.0.1:18084", session.until(() -> value(ConfigManager.getInstance().getConfigValue("aot_colleague_server_url"))));
        // Waits until the version check has set UpdateAgent.newVersion.
        session.until(() -> value(UpdateAgent.newVersion));
        assertFalse(GlobalVarData.getInstance().isFoceUpdate());

        // OpenSimbaPlusAppHandler asks for one address, CreateOrgActivity for the industries,
        // DownloadOneEnterFile for the organisation's settings.
        assertEquals("http://127.0.0.1:18085/traffic/", session.ok(new GetConfigRequest().getConfig("aot_motuc_interface_url", 0)).getConfig().getUrl());
        assertEquals("Information technology", session.ok(new GetIndustrysRequest().getIndustrys()).getIndustrys().get(0).getName());
        // The enterprise-settings call only has to succeed, and its result is not checked.
        session.ok(new GetEnterConfigsRequest().getEnterConfigs(new ArrayList<>(Collections.singletonList(SdkSession.ENTER))));
        // An industry's usual departments and positions.
        assertEquals("Engineering", session.ok(new GetIndustryDeptsRequest().getIndustryDepts(1)).getIndustryDepts().get(0).getDeptName());
        assertEquals("Manager", session.ok(new GetIndustryDutysRequest().getIndustryDutys(1)).getIndustryDutys().get(0).getName());
    }

    @Test
    public void aLatestVersionWithATwoDigitPartIsOfferedAsAnUpdate() {
        session.login(SdkSession.ALICE);
        // The version check that runs at login is allowed to finish before the hand-made result is
        // fed in, so it cannot overwrite it.
        session.until(() -> value(UpdateAgent.newVersion));
        // The server offers 6.5.10 while 6.5.2 runs.
        VersionResult offered = new VersionResult();
        offered.setResultCode(200);
        offered.getResult().setLatestVersion("6.5.10");
        offered.getResult().setMinimumVersion("6.5.0");
        // With the running version 6.5.2 and 6.5.10 offered, the update is only found if the third
        // parts are compared as numbers, 10 > 2, since as text "10" sorts before "2".
        new GetLatestSubscriber("6.5.2").onNext(offered);
        assertTrue(UpdateAgent.getInstance().getAppVersion().isHasUpdate());
        // The minimum 6.5.0 is not above 6.5.2, so the update is not forced.
        assertFalse(GlobalVarData.getInstance().isFoceUpdate());
    }

    @Test
    public void aSettingsFetchRefusedAtLoginIsMadeAgain() {
        session.login(SdkSession.ALICE);
        Application app = RuntimeEnvironment.getApplication();
        // With the settings stored, the social feed's login goes out.
        Callable<Boolean> snsLogin = () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.snsLogin".equals(i.getAction())) ? true : null;
        session.until(snsLogin);
        // Clearing the recorded broadcasts makes the second wait depend on a new broadcast.
        shadowOf(app).clearBroadcastIntents();

        // This time the server answers the fetch with an error.
        ConfigsResult refused = new ConfigsResult();
        refused.setResultCode(500);
        // A result code of 500 is delivered straight to the subscriber, as if the server refused
        // the fetch.
        Observable.just(refused).subscribe(new GetConfigsSubscriber());
        // The snsLogin broadcast appears again, so the refused fetch was made again and then
        // stored.
        session.until(snsLogin);
    }

    /**
     * Null and "" both map to null; any other string comes back unchanged.
     */
    private static String value(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
