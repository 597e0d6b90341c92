/*
 * Checks that sync notices, system-notify items whose JSON content has msgType 0, change the
 * signed-in account's database. They arrive either live through
 * ImSdkNotifyHandlerImpl.onReceivedMessage or in a batch through
 * OnReceivedMessageHandler.onReceivedSyncMessages. Before each test, login() opens USER's database
 * and clears the first-login flag, and logout() clears the DAO managers afterwards. The notice and
 * friendAdd helpers build the items, and storedFriend reads back the FriendTable row keyed by
 * FRIEND, where null means no row.
 */
package pro.simba.domain.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.data.source.DataBaseManager;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;

/**
 * A sync notice (msgType 0) as the IM core hands it over, live or in an offline batch, applied to
 * the current account's database by its parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncNoticeTest {

    /**
     * USER goes into the notice data as userNumber and is the account whose database login()
     * opens.
     */
    private static final long USER = 1001;
    /**
     * FRIEND is both the friendNumber in the notice data and the primary key that storedFriend
     * loads.
     */
    private static final long FRIEND = 2002;

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own handler.
     */
    private final ImSdkNotifyHandlerImpl handler = new ImSdkNotifyHandlerImpl();

    @Before
    public void login() {
        // The static context is set before DataBaseManager.init, which receives the same
        // application.
        SimbaApplication.mContext = RuntimeEnvironment.getApplication();
        DataBaseManager.getInstance().init(RuntimeEnvironment.getApplication(), USER);
        // With the flag false, batched notices are applied too, unless a test sets it back to
        // true.
        GlobalVarData.getInstance().isFristLogin = false;
    }

    @After
    public void logout() {
        // @After runs even when a test fails, so the managers are cleared before the next test's
        // init.
        PersonDaoManager.clear();
        MessageDaoManager.clear();
        EnterDaoManager.clear();
    }

    /**
     * The content is built by concatenation: bizTypeCode and eventCode go inside quotes without
     * escaping, and data is spliced in raw, so data must already be a JSON object. For example,
     * ("n1", "friend", "friend_add", "{…}") gives
     * {"msgType":0,"bizTypeCode":"friend","eventCode":"friend_add","data":{…}}.
     */
    private static MessageItem notice(String msgid, String bizTypeCode, String eventCode, String data) {
        MessageItem item = new MessageItem();
        item.setMsgid(msgid);
        item.setMessageType(MessageType.MSGTYPE_SYSTEM_NOTIFY);
        // Every notice carries the same fixed timestamp of 1000.
        item.setTimestamp(1000);
        item.setContent("{\"msgType\":0,\"bizTypeCode\":\"" + bizTypeCode + "\",\"eventCode\":\"" + eventCode
                + "\",\"data\":" + data + "}");
        return item;
    }

    private static MessageItem friendAdd(String msgid) {
        return notice(msgid, "friend", "friend_add",
                "{\"userNumber\":" + USER + ",\"friendNumber\":" + FRIEND + ",\"nickName\":\"Li Lei\",\"sex\":1}");
    }

    private static FriendTable storedFriend() {
        // Waits on an async session before the synchronous load that follows.
        PersonDaoManager.getInstance().startAsyncSession().waitForCompletion();
        return PersonDaoManager.getInstance().getSession().getFriendTableDao().load(FRIEND);
    }

    @Test
    public void friendNoticesAddAndRemoveTheFriend() {
        handler.onReceivedMessage(friendAdd("n1"));
        FriendTable friend = storedFriend();
        assertNotNull(friend);
        assertEquals("Li Lei", friend.getNickName());

        // A friend_remove notice only needs the two numbers, with no profile fields.
        handler.onReceivedMessage(notice("n2", "friend", "friend_remove",
                "{\"userNumber\":" + USER + ",\"friendNumber\":" + FRIEND + "}"));
        assertNull(storedFriend());
    }

    @Test
    public void syncedNoticesAreSkippedOnTheFirstLoginButLiveOnesApply() {
        // The first-login flag is set before the batch so that the batch path sees it.
        GlobalVarData.getInstance().isFristLogin = true;
        ArrayList<MessageItem> batch = new ArrayList<>();
        batch.add(friendAdd("n1"));
        OnReceivedMessageHandler.onReceivedSyncMessages(batch);
        // The batched add was dropped, so no row exists yet.
        assertNull(storedFriend());

        // The same add sent live under another msgid is stored even with the flag still true.
        handler.onReceivedMessage(friendAdd("n2"));
        assertNotNull(storedFriend());
    }

    @Test
    public void aNoticeOfAnotherBusinessChangesNothing() {
        // The eventCode is friend_add, but bizTypeCode is netdisk, so nothing is stored; the
        // business code, not the event alone, chooses what applies the notice.
        handler.onReceivedMessage(notice("n1", "netdisk", "friend_add",
                "{\"userNumber\":" + USER + ",\"friendNumber\":" + FRIEND + ",\"nickName\":\"Li Lei\"}"));
        assertNull(storedFriend());
    }
}
