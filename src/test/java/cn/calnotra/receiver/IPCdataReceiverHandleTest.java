package cn.calnotra.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import java.util.List;
import java.util.concurrent.Callable;

import launcher.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.db.person.bean.CallRecordTable;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * What the SIP side sends to the main process when a call ends (as SiphoneOperater does): the
 * call is recorded, and a summary of it is posted in the chat with the other party.
 */
@RunWith(RobolectricTestRunner.class)
public class IPCdataReceiverHandleTest {

    /**
     * Bob's user id; the chat is searched by it, and the call record by it written as a decimal
     * string.
     */
    private static final long BOB = 10000002;

    private AppHost host;

    @Before
    public void aliceSignsIn() throws Exception {
        host = AppHost.start();
        host.run(500);
        LoginManager.getInstance().userLogin("13800000001", "alice123");
        // Login completes asynchronously, and the sticky login event carries its result code,
        // which must be 200.
        assertEquals(200, until(() -> EventBus.getDefault().getStickyEvent(ImSdkLoginEvent.class)).code);
        // Extra run time lets the work after login settle before the test proper starts.
        host.run(4000);
    }

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void anEndedCallIsRecordedAndSummedUpInTheChat() throws Exception {
        // Bob wrote before the call: the summary comes after his message.
        ImServer.get().sendFrom("bob-before", (int) BOB, 10000001, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"call me\"]}");
        // Waits until Bob's message is stored so that the count below includes it.
        until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-before"));
        // Counts the stored messages of the chat with Bob, up to 20; the summary must raise this
        // count.
        int before = DaoFactory.getInstance().getMessageItemDao().search(BOB, 1, 0, 20).size();
        IPCdataReceiverHandle.siphoneNoteCallstate(true);
        host.run(200);
        // Starting the call sets the global talking flag.
        assertTrue(GlobalVarData.getInstance().isTalking());

        // Passes Bob's number, his name and a 65-second duration; the record read below comes back
        // as an outgoing call of 65.
        IPCdataReceiverHandle.siphone_sendBroadSavaRecord(String.valueOf(BOB), "Bob", false, true, 65, "200", false);
        IPCdataReceiverHandle.siphoneNoteCallstate(false);

        List<CallRecordTable> records = until(() -> {
            List<CallRecordTable> all = DaoFactory.getInstance().getCallRecordDao().searchByNumber(String.valueOf(BOB))
                    .toBlocking().first();
            // A null or empty list counts as not there yet, so until keeps polling.
            return all == null || all.isEmpty() ? null : all;
        });
        assertEquals("out", records.get(0).getCallType());
        assertEquals(65, records.get(0).getCallTime());

        MessageItemTable summary = until(() -> {
            List<MessageItemTable> chat = DaoFactory.getInstance().getMessageItemDao().search(BOB, 1, 0, 20);
            // The newest message, once the count has grown past the earlier one, is taken as the
            // summary.
            return chat == null || chat.size() <= before ? null : chat.get(chat.size() - 1);
        });
        // The 65-second duration is rendered as one minute and five seconds in the summary text.
        assertEquals("通话时长 : 1分5秒", summary.getContent());
        // The summary is stored as sent by the signed-in user, not by Bob.
        assertEquals(GlobalVarData.getInstance().getCurrentUserId(), summary.getSenderId());
    }

    /**
     * Returns as soon as the value is non-null; a value still null at the 20-second deadline fails
     * the test through the assertion.
     */
    private <T> T until(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        T result = value.call();
        while (result == null && System.currentTimeMillis() < deadline) {
            host.run(100);
            result = value.call();
        }
        assertNotNull(result);
        return result;
    }
}
