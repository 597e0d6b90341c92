/*
 * Checks that group, enterprise and user sync notices each change the row they name in the
 * signed-in account's database. Each test first seeds a row straight through the DAO session, then
 * sends a notice and reads the result back through DaoFactory. The notice helper sends the item
 * live and then waits on both the person and enterprise async sessions, so the read that follows
 * runs after the write. signedIn() puts an account with ME's id into GlobalVarData as well as
 * opening ME's database, and close() resets it to null and clears the managers.
 */
package pro.simba.domain.notify.parser.syncmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.simba.data.source.DataBaseManager;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.ImSdkNotifyHandlerImpl;
import pro.simba.domain.notify.OnReceivedMessageHandler;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;

/**
 * Group, enterprise and user sync notices (msgType 0, in the shape the IM server sends them) as the
 * SDK hands them to the app: each changes the signed-in account's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncDispenseTest {

    /**
     * ME is both the id of the database that init opens and the userId of the account placed in
     * GlobalVarData.
     */
    private static final long ME = 10000001;

    private final ImSdkNotifyHandlerImpl handler = new ImSdkNotifyHandlerImpl();

    @Before
    public void signedIn() {
        SimbaApplication.mContext = RuntimeEnvironment.getApplication();
        DataBaseManager.getInstance().init(RuntimeEnvironment.getApplication(), ME);
        AccountTable account = new AccountTable();
        account.setUserId(ME);
        // The parsers run with this account set as the current one, and close() sets it back to
        // null.
        GlobalVarData.getInstance().setAccount(account);
        GlobalVarData.getInstance().isFristLogin = false;
    }

    @After
    public void close() {
        GlobalVarData.getInstance().setAccount(null);
        PersonDaoManager.clear();
        MessageDaoManager.clear();
        EnterDaoManager.clear();
    }

    /**
     * Unlike the batch path, this helper dispatches at once through handler.onReceivedMessage. The
     * content also carries noticeType 0, and data is spliced in unquoted, so it must be a JSON
     * object.
     */
    private void notice(String msgid, String biz, String event, String data) {
        MessageItem item = new MessageItem();
        item.setMsgid(msgid);
        item.setMessageType(MessageType.MSGTYPE_SYSTEM_NOTIFY);
        // Every notice here comes from sender 10000 and is stamped with the current time.
        item.setSenderId(10000);
        item.setTimestamp(System.currentTimeMillis());
        item.setContent("{\"msgType\":0,\"noticeType\":0,\"bizTypeCode\":\"" + biz + "\",\"eventCode\":\"" + event
                + "\",\"data\":" + data + "}");
        handler.onReceivedMessage(item);
        // Both sessions are waited on because a notice may write to the person database or the
        // enterprise database.
        PersonDaoManager.getInstance().startAsyncSession().waitForCompletion();
        EnterDaoManager.getInstance().startAsyncSession().waitForCompletion();
    }

    @Test
    public void aGroupNoticeRenamesTheStoredGroup() {
        GroupTable group = new GroupTable();
        group.setGroupNumber(20001);
        group.setName("Team");
        // Seeding "Team" gives the group_info_modify notice an existing row for group 20001 to
        // rename.
        PersonDaoManager.getInstance().getSession().getGroupTableDao().insertOrReplace(group);

        notice("g1", "group", "group_info_modify", "{\"groupNumber\":20001,\"name\":\"Release team\"}");

        // Only the name from the notice is checked, read back by group number.
        assertEquals("Release team", DaoFactory.getInstance().getGroupDao().loadByGroupNumber(20001).getName());
    }

    @Test
    public void aSyncedMemberRemovalDeletesTheMember() {
        GroupMemberTable bob = new GroupMemberTable();
        bob.setGroupNumber(20001);
        bob.setUserMember(10000002);
        // The member's key is generated before insertOrReplace, so the seeded row has its key.
        bob.generatePrimaryKey();
        PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplace(bob);

        MessageItem item = new MessageItem();
        item.setMsgid("g2");
        item.setMessageType(MessageType.MSGTYPE_SYSTEM_NOTIFY);
        item.setSenderId(10000);
        item.setTimestamp(System.currentTimeMillis());
        // Content is built by hand because this test goes through the batch path, not the notice
        // helper.
        item.setContent("{\"msgType\":0,\"noticeType\":0,\"bizTypeCode\":\"group\",\"eventCode\":\"group_member_remove\""
                + ",\"data\":{\"groupNumber\":20001,\"userNumber\":10000002}}");
        ArrayList<MessageItem> batch = new ArrayList<>();
        batch.add(item);
        // isFristLogin is false from signedIn(), so the batched removal is applied rather than
        // skipped.
        OnReceivedMessageHandler.onReceivedSyncMessages(batch);
        // Only group members are touched, so only the person session is waited on.
        PersonDaoManager.getInstance().startAsyncSession().waitForCompletion();

        // Null means the member row for group 20001 and user 10000002 is gone.
        assertNull(DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(20001, 10000002));
    }

    @Test
    public void anEnterpriseNoticeAddsTheNewDepartmentAfterItsSiblings() {
        DepartmentTable sales = new DepartmentTable();
        sales.setEnterpriseId(3001);
        sales.setDeptId("3001-1");
        sales.setDeptName("Sales");
        sales.setParentId("");
        // The seeded root department, parent "", has sortNo 7, which sets where the new one goes.
        sales.setSortNo(7);
        sales.generatePrimaryKey();
        EnterDaoManager.getInstance().getSession().getDepartmentTableDao().insertOrReplace(sales);

        // The notice names parentDeptId "0", yet the test looks up roots by parent "", so a "0"
        // parent ends up stored as a root department.
        notice("e1", "enter", "dept_create",
                "{\"enterId\":3001,\"deptId\":\"3001-3\",\"deptName\":\"Support\",\"parentDeptId\":\"0\"}");

        List<DepartmentTable> roots = DaoFactory.getInstance().getDepartDao().searchDepartByParentId(3001, "");
        assertEquals(2, roots.size());
        DepartmentTable support = roots.get(1);
        assertEquals("Support", support.getDeptName());
        // The new department is second among the roots, with sortNo 8, one more than the sibling's
        // 7.
        assertEquals(8, support.getSortNo());
    }

    @Test
    public void aUserNoticeChangesTheStoredNickname() {
        UserInfoTable bob = new UserInfoTable();
        bob.setUserNumber(10000002);
        bob.setNickName("Bob");
        // The seeded nickname "Bob" must be replaced by the one in the notice.
        PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplace(bob);

        notice("u1", "user", "user_public_modify", "{\"userNumber\":10000002,\"nickName\":\"Robert\"}");

        assertEquals("Robert", DaoFactory.getInstance().getUserInfoDao().searchByUserId(10000002).getNickName());
    }
}
