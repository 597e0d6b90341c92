/*
 * Sends the multi-process command broadcast inside a running app and checks the receiver's
 * effects. A kick-out must start the login screen in a new task with the kick-out code, and clear
 * the account from global data. A logout must finish the activities held in StackManager and start
 * nothing. Each command is followed by idling the main looper so the receiver has run before any
 * assertion.
 */
package cn.calnotra.application.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.StackManager;

import launcher.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.simba.db.common.bean.AccountTable;

/**
 * The commands every process of the app listens for (the main process registers the receiver at
 * its start): a kick-out opens the login screen, a logout closes the open screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessBroadcastReceiverTest {

    private Application app;

    @Before
    public void theAppRuns() {
        app = RuntimeEnvironment.getApplication();
        // Starting the app host for 2000 ms lets the main process register the command receiver.
        AppHost.start().run(2000);
        // An account is set so that the kick-out test can see it cleared.
        AccountTable account = new AccountTable();
        account.setUserId(10000001L);
        GlobalVarData.getInstance().setAccount(account);
    }

    private void command(String cmd) {
        // The command travels as the CMD_PARAM extra on the shared multi-process action.
        app.sendBroadcast(new Intent(SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS).putExtra(ProcessCmdConstant.CMD_PARAM, cmd));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKickOutOpensTheLoginScreenWithoutTheAccount() {
        command(ProcessCmdConstant.FACEOUT);

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.FACEOUT, login.getIntExtra(LoginActivity.PARAM, 0));
        // The login screen is started from the receiver's context, not an activity, so it must
        // carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(GlobalVarData.getInstance().getAccount());
    }

    @Test
    public void aLogoutClosesTheOpenScreens() {
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        // Only activities put into StackManager are closed by the logout.
        StackManager.put(open);

        command(ProcessCmdConstant.LOGOUT);

        assertTrue(open.isFinishing());
        // A logout closes screens but opens no login screen, unlike the kick-out.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
