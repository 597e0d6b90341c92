/*
 * Opens the message database of account 1001 before each test and clears both it and FtsHelpher
 * after. Text messages are built by one helper, which copies the content into the digest, and are
 * written through a shared MessageItemDaoImpl. Each test waits on the async session before
 * reading. The tests cover paging a chat by time, field round trips with status updates and
 * deletes, and the local key search. A numeric type argument picks the session kind: 1 selects the
 * user session and 2 the group session with the same id.
 */
package pro.simba.db.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.fts.FtsHelpher;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.db.message.dao.impl.MessageItemDaoImpl;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.imsdk.types.SessionType;

/**
 * The message database of one account, opened as MessageDaoManager opens it at login, written and
 * read through MessageItemDaoImpl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDatabaseTest {

    private static final long USER = 1001;
    /**
     * One session id is used for both a user session and a group session, to check that the two
     * are kept apart.
     */
    private static final int FRIEND = 2002;

    /**
     * JUnit builds a new instance per test, so each test gets its own DAO.
     */
    private final MessageItemDaoImpl dao = new MessageItemDaoImpl();

    @Before
    public void openForAccount() {
        MessageDaoManager.initDao(RuntimeEnvironment.getApplication(), USER);
    }

    @After
    public void close() {
        FtsHelpher.clear();
        MessageDaoManager.clear();
    }

    private static MessageItemTable text(String msgid, long time, int sessionId, SessionType type, String content) {
        MessageItemTable item = new MessageItemTable();
        item.setMsgid(msgid);
        item.setTimestamp(time);
        item.setMessageType(1);
        item.setSessionId(sessionId);
        item.setSessionType(type);
        item.setContent(content);
        // The digest is what the local search matches, so it gets the same text as the content.
        item.setDigest(content);
        return item;
    }

    private static void waitForWrites() {
        MessageDaoManager.getInstance().startAsyncSession().waitForCompletion();
    }

    @Test
    public void chatPagesAreReadOldestFirstFromTheNewestEnd() {
        List<MessageItemTable> list = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Inserted newest first: the page order must come from the time, not the insert order.
            list.add(text("m" + (24 - i), 1000 + 24 - i, FRIEND, SessionType.SESSION_TYPE_USER, "text " + (24 - i)));
        }
        list.add(text("g1", 5000, FRIEND, SessionType.SESSION_TYPE_GROUP, "same id, a group"));
        dao.inserts(list);
        waitForWrites();

        // g1 shares the session id but is a group message, so type 1 counts only the 25 user
        // messages.
        assertEquals(25, dao.searchCount(FRIEND, 1));
        // ChatActivity opens on the newest 20: start = count - 20.
        List<MessageItemTable> page = dao.search(FRIEND, 1, 5, 20);
        assertEquals(20, page.size());
        // Start 5 with a page of 20 gives m5 through m24, oldest first.
        assertEquals("m5", page.get(0).getMsgid());
        assertEquals("m24", page.get(19).getMsgid());
        // The earlier page ends where that one begins.
        List<MessageItemTable> earlier = dao.search(FRIEND, 1, 0, 5);
        assertEquals("m0", earlier.get(0).getMsgid());
        assertEquals("m4", earlier.get(4).getMsgid());
        assertEquals("m24", dao.searchLastSingleMsg(FRIEND, 1).getMsgid());
        // Type 2 reads the group session, whose only message is g1.
        assertEquals("g1", dao.searchLastSingleMsg(FRIEND, 2).getMsgid());

        List<MessageItemTable> before = dao.searchPreMsgByTime(1010, FRIEND, 3);
        // Time 1010 is m10's timestamp. The three messages strictly before it are m7, m8 and m9,
        // oldest first.
        assertEquals("m7", before.get(0).getMsgid());
        assertEquals("m9", before.get(2).getMsgid());
    }

    @Test
    public void storedMessagesKeepTheirFieldsAndShowStatus() {
        // Message a carries non-default notify, send status and body content, to check that each
        // is stored and read back.
        MessageItemTable item = text("a", 77, FRIEND, SessionType.SESSION_TYPE_USER, "hi");
        item.setIsNotify(true);
        item.setMsgSendStatus(2);
        item.setBodyContent("{\"body\":1}");
        dao.insert(item);
        dao.insert(text("b", 78, FRIEND, SessionType.SESSION_TYPE_GROUP, "other session"));
        waitForWrites();

        MessageItemTable read = dao.searchByMsgid("a");
        assertEquals(SessionType.SESSION_TYPE_USER, read.getSessionType());
        assertTrue(read.getIsNotify());
        assertEquals("{\"body\":1}", read.getBodyContent());
        // A message that has not been shown reads back show status 0.
        assertEquals(0, read.getShowStatus());

        // Marks the user session's messages as shown. The group message b keeps status 0.
        dao.updateMsgIsShow(FRIEND, 1);
        // a was stored with send status 2 and reads back 0 after this update.
        dao.updateMsgSendStatus(2, 0);
        waitForWrites();
        assertEquals(1, dao.search("a").getShowStatus());
        assertEquals(0, dao.search("a").getMsgSendStatus());
        assertEquals(0, dao.search("b").getShowStatus());

        // Deletes only the user session of FRIEND. b, in the group session with the same id,
        // stays.
        dao.delete(FRIEND, 1);
        waitForWrites();
        assertNull(dao.search("a"));
        assertNotNull(dao.search("b"));
    }

    @Test
    public void localSearchMatchesTheDigestAsTypedAndPagesNewestFirst() {
        dao.insert(text("t1", 100, FRIEND, SessionType.SESSION_TYPE_USER, "meeting at noon"));
        dao.insert(text("t2", 200, FRIEND, SessionType.SESSION_TYPE_USER, "100% sure it's the meeting"));
        dao.insert(text("t3", 300, FRIEND, SessionType.SESSION_TYPE_USER, "meeting moved"));
        // o1 is in another session, so the key counts for FRIEND leave it out.
        dao.insert(text("o1", 400, FRIEND + 1, SessionType.SESSION_TYPE_USER, "another meeting"));
        waitForWrites();

        assertEquals(3, dao.searchCountByKey("meeting", FRIEND, 1));
        List<MessageItemTable> first = dao.searchByKey("meeting", FRIEND, 0, 2);
        // Paging runs newest first: t3 at 300, then t2 at 200, and offset 2 reaches t1.
        assertEquals("t3", first.get(0).getMsgid());
        assertEquals("t2", first.get(1).getMsgid());
        assertEquals("t1", dao.searchByKey("meeting", FRIEND, 2, 2).get(0).getMsgid());
        // RoamingMessageQueryHelper escapes the key for a quoted LIKE with '/' as escape character;
        // % and ' then match themselves only.
        assertEquals(1, dao.searchByKey("0/% sure it''s", FRIEND, 0, 20).size());
        // searchCountByKey is given the key as typed and still counts t2 once.
        assertEquals(1, dao.searchCountByKey("0% sure it's", FRIEND, 1));
        // If % were a wildcard, 1%0 would match the 100 in t2. The count of 0 shows that % is
        // taken literally.
        assertEquals(0, dao.searchCountByKey("1%0", FRIEND, 1));
    }
}
