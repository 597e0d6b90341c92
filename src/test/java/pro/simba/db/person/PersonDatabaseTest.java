/*
 * Each test opens the personal database for account USER before it runs and clears the manager
 * afterwards, so every test starts from a freshly opened manager. Rows go in through the rx DAO
 * implementations. waitForWrites is called before any read that depends on those rows. The asserts
 * then pin down how the DAOs filter rows, order them and update their show flags. One test closes
 * and reopens the database for the same id between its writes and its reads, so those reads run on
 * a newly opened manager.
 */
package pro.simba.db.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.impl.BusinessMsgDaoImpl;
import pro.simba.db.person.rxdao.impl.ChatContactRedordDaoImpl;
import pro.simba.db.person.rxdao.impl.FriendDaoImpl;
import pro.simba.db.person.rxdao.impl.GroupDaoImpl;
import pro.simba.db.person.rxdao.impl.UserInfoDaoImpl;
import pro.simba.db.person.rxdao.impl.VerifyInfoDaoImpl;
import pro.simba.imsdk.types.AuthorizeFlag;
import pro.simba.imsdk.types.FriendState;
import pro.simba.imsdk.types.Sex;
import pro.simba.imsdk.types.UserOpenInvitation;

/**
 * The personal database of one account, opened as PersonDaoManager opens it at login, written
 * and read through the rx DAO implementations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonDatabaseTest {

    /**
     * Account id that selects the personal database; the reopen in
     * contactsKeepEveryFieldAcrossALogin must pass the same value to find the rows written before
     * it.
     */
    private static final long USER = 1001;

    /**
     * Runs before each test, so every DAO created inside a test works on the database of USER.
     */
    @Before
    public void openForAccount() {
        PersonDaoManager.initDao(RuntimeEnvironment.getApplication(), USER);
    }

    /**
     * Releases the manager after each test so the next initDao starts over.
     */
    @After
    public void close() {
        PersonDaoManager.clear();
    }

    /**
     * Blocks on the async session's completion; the tests call it after each batch of inserts or
     * updates and before the reads and asserts that depend on them.
     */
    private static void waitForWrites() {
        PersonDaoManager.getInstance().startAsyncSession().waitForCompletion();
    }

    /**
     * Builds one session row: an isTop above zero marks it pinned, an isDelete of 1 marks it
     * removed, and time orders the unpinned rows, as the expected order in the first test shows.
     */
    private static ChatContactRecordTable contact(int type, long sessionId, long isTop, long time, int isDelete) {
        ChatContactRecordTable contact = new ChatContactRecordTable();
        contact.setContactType(type);
        contact.setSessionId(sessionId);
        contact.setIsTop(isTop);
        contact.setTime(time);
        contact.setIsDelete(isDelete);
        return contact;
    }

    @Test
    public void sessionListPutsPinnedFirstThenNewest() {
        ChatContactRedordDaoImpl dao = new ChatContactRedordDaoImpl();
        dao.insert(contact(1, 11, 0, 100, 0));
        dao.insert(contact(2, 12, 5, 50, 0));
        dao.insert(contact(1, 13, 0, 200, 0));
        // Marked deleted, so loadAll leaves session 14 out even though its time of 300 is the
        // newest of the stored rows.
        dao.insert(contact(1, 14, 0, 300, 1));
        // Contact type 4 with session id 0 is kept, unlike the type 1 row with id 0 below, so it
        // appears in the list as session 0.
        dao.insert(contact(4, 0, 0, 150, 0));
        // A user or group session without id is not stored.
        dao.insert(contact(1, 0, 0, 400, 0));
        waitForWrites();

        List<ChatContactRecordTable> list = dao.loadAll();
        long[] order = new long[list.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = list.get(i).getSessionId();
        }
        // Worked order: 12 comes first because its isTop is 5. The unpinned rows follow by time,
        // newest first: 13 at 200, 0 at 150 and 11 at 100.
        assertEquals(Arrays.toString(new long[]{12, 13, 0, 11}), Arrays.toString(order));
        // Only session 12 has a non-zero isTop, so the pinned count is 1.
        assertEquals(1, dao.getSetTopCount());
        // Rewriting a session keeps one row for it.
        dao.insert(contact(1, 11, 0, 500, 0));
        waitForWrites();
        // Session 11 now has time 500, newer than every other unpinned row, so it moves to index
        // 1, right after pinned 12. The size stays 4 instead of growing to 5.
        assertEquals(11, dao.loadAll().get(1).getSessionId());
        assertEquals(4, dao.loadAll().size());
    }

    @Test
    public void unreadNoticesAreCountedUntilShown() {
        BusinessMsgDaoImpl business = new BusinessMsgDaoImpl();
        for (int i = 0; i < 3; i++) {
            BusinessMsgTable msg = new BusinessMsgTable();
            msg.setMsgId("b" + i);
            // Two leave messages and one expense message, none marked shown, so the leave count
            // below starts at 2.
            msg.setBizTypeCode(i < 2 ? "leave" : "expense");
            msg.setSendTime(i);
            business.insert(msg);
        }
        VerifyInfoDaoImpl verify = new VerifyInfoDaoImpl();
        for (int i = 0; i < 3; i++) {
            VerifyInfoTable notice = new VerifyInfoTable();
            notice.setMsgId("v" + i);
            notice.setBizTypeCode("friend");
            notice.setSendTime(10 - i);
            // Only v2 is shown; v0 and v1 stay unshown, which gives searchAllNoShow its 2 rows.
            notice.setIsShow(i == 2);
            verify.insert(notice);
        }
        waitForWrites();

        assertEquals(2, business.searchUnreadMsgByBizType("leave", 0));
        assertEquals(2, verify.searchAllNoShow().size());
        // v0 has the largest send time, 10 against 9 and 8, and searchLastMsg returns it.
        assertEquals("v0", verify.searchLastMsg().getMsgId());

        business.updateAllMsgIsShow();
        // Marks the notices of biz type friend shown, which empties the no-show list.
        verify.updeateShow("friend");
        waitForWrites();
        assertEquals(0, business.searchUnreadMsgByBizType("leave", 0));
        // The second argument selects which show state is counted: after the update the count for
        // 0 drops from 2 to 0, while the count for 1 is 2.
        assertEquals(2, business.searchUnreadMsgByBizType("leave", 1));
        assertTrue(verify.searchAllNoShow().isEmpty());
    }

    @Test
    public void contactsKeepEveryFieldAcrossALogin() {
        FriendTable friend = new FriendTable();
        friend.setFriendNumber(2002);
        friend.setNickName("Bea");
        friend.setPinyin2("b");
        friend.setMobile("555");
        friend.setSex(Sex.SEX_FEMALE);
        friend.setState(FriendState.FRIEND_STATE_DELETED);
        FriendTable other = new FriendTable();
        other.setFriendNumber(2003);
        other.setNickName("Al");
        other.setPinyin2("a");
        FriendTable none = new FriendTable();
        none.setNickName("not a user");
        // The third friend has no friend number set, and loadAll after the reopen returns only the
        // two that have one.
        new FriendDaoImpl().inserts(Arrays.asList(friend, other, none));
        UserInfoTable user = new UserInfoTable();
        user.setUserNumber(2002);
        user.setNickName("Bea");
        user.setBirthday("2000-01-01");
        user.setSex(Sex.SEX_FEMALE);
        user.setAuthorizeFlag(AuthorizeFlag.AUTHORIZE_FLAG_UNWANTED);
        user.setOpenIvitation(UserOpenInvitation.USER_OPEN_INVITATION_DISABLE);
        new UserInfoDaoImpl().insert(user);
        waitForWrites();

        // The next login of the same account opens the same file with the same key.
        PersonDaoManager.clear();
        PersonDaoManager.initDao(RuntimeEnvironment.getApplication(), USER);

        FriendDaoImpl friends = new FriendDaoImpl();
        List<FriendTable> all = friends.loadAll();
        assertEquals(2, all.size());
        // Al comes first, ahead of Bea, matching the pinyin values a and b set above.
        assertEquals("Al", all.get(0).getNickName());
        FriendTable read = friends.load(2002);
        assertEquals("555", read.getMobile());
        assertEquals(Sex.SEX_FEMALE, read.getSex());
        assertEquals(FriendState.FRIEND_STATE_DELETED, read.getState());
        assertEquals("Bea", friends.searchByMobile("555").getNickName());
        // The key be is only the start of Bea's nickname, and exactly one friend matches it.
        assertEquals(1, friends.searchByKey("be").size());

        UserInfoTable readUser = new UserInfoDaoImpl().searchByUserId(2002);
        assertEquals("2000-01-01", readUser.getBirthday());
        assertEquals(AuthorizeFlag.AUTHORIZE_FLAG_UNWANTED, readUser.getAuthorizeFlag());
        assertEquals(UserOpenInvitation.USER_OPEN_INVITATION_DISABLE, readUser.getOpenIvitation());
        // The key is lower case while the stored nickname is Bea, and the search still finds the
        // user.
        assertFalse(new UserInfoDaoImpl().searchUserByKey("bea").isEmpty());
    }

    @Test
    public void openingANoticeMarksEveryMessageOfItsBusinessShown() {
        BusinessMsgDaoImpl business = new BusinessMsgDaoImpl();
        for (int i = 0; i < 2; i++) {
            BusinessMsgTable msg = new BusinessMsgTable();
            msg.setMsgId("n" + i);
            msg.setBizTypeCode("leave");
            msg.setBusinessId("order-1");
            msg.setSendTime(i);
            business.insert(msg);
        }
        waitForWrites();
        assertEquals(2, business.searchUnreadMsgByBizType("leave", 0));

        // Both rows share business id order-1, so this one call takes the unread leave count from
        // 2 to 0.
        business.updateMsgShowByBusid("order-1");
        waitForWrites();
        assertEquals(0, business.searchUnreadMsgByBizType("leave", 0));
    }

    @Test
    public void rebuildingTheGroupListEmptiesTheTableFirst() {
        GroupDaoImpl groups = new GroupDaoImpl();
        GroupTable group = new GroupTable();
        group.setGroupNumber(501);
        group.setName("old group");
        groups.inserts(Arrays.asList(group));
        waitForWrites();
        assertEquals(1, groups.searchAllCount());

        // The group table is emptied before a new list would be written; the count goes from 1 to
        // 0.
        groups.deleteAll();
        waitForWrites();
        assertEquals(0, groups.searchAllCount());
    }
}
