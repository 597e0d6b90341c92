/*
 * Opens the enterprise directory for account 1001 before each test and clears it after, so each
 * test starts from its own open directory. Rows for members, departments and a config entry all
 * carry enterprise 7. They are built by helpers that set the key fields before generatePrimaryKey,
 * then written through the DAO implementations. The test waits on the async session before
 * checking searches by name, by user and enterprise, by parent department, by key with paging, and
 * by enterprise and URL type.
 */
package pro.simba.db.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.EnterConfigTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.dao.impl.DepartmentDaoImpl;
import pro.simba.db.enter.dao.impl.EnterConfigDaoImpl;
import pro.simba.db.enter.dao.impl.EnterUserDaoImpl;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.imsdk.types.BuddyIdentity;
import pro.simba.imsdk.types.Reminder;

/**
 * The enterprise directory of one account, opened as EnterDaoManager opens it at login, written
 * and read through the DAO implementations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnterDatabaseTest {

    /**
     * Every row built here belongs to this one enterprise id.
     */
    private static final long ENTER = 7;

    @Before
    public void openForAccount() {
        EnterDaoManager.initDao(RuntimeEnvironment.getApplication(), 1001);
    }

    @After
    public void close() {
        // Clears the manager so the next test's initDao opens the directory afresh.
        EnterDaoManager.clear();
    }

    /**
     * Writes go through the async session, so each test calls this before reading.
     */
    private static void waitForWrites() {
        EnterDaoManager.getInstance().startAsyncSession().waitForCompletion();
    }

    private static EnterUserTable member(int userNumber, String realName, String pinyin2, BuddyIdentity identity) {
        EnterUserTable user = new EnterUserTable();
        user.setEnterId(ENTER);
        user.setUserNumber(userNumber);
        user.setRealName(realName);
        user.setPinyin2(pinyin2);
        user.setIdentity(identity);
        // generatePrimaryKey runs last, after the enterprise, user number and other fields are
        // set.
        user.generatePrimaryKey();
        return user;
    }

    private static DepartmentTable department(String deptId, String parentId, int sortNo) {
        DepartmentTable depart = new DepartmentTable();
        depart.setEnterpriseId(ENTER);
        depart.setDeptId(deptId);
        depart.setParentId(parentId);
        depart.setSortNo(sortNo);
        depart.setReminder(Reminder.REMINDER_NO);
        // parentId "0" is the parent that the test later reads back as the top level.
        depart.generatePrimaryKey();
        return depart;
    }

    @Test
    public void directoryIsReadBackByEnterpriseDepartmentAndKey() {
        EnterUserDaoImpl users = new EnterUserDaoImpl();
        users.insertOrReplaceUser(Arrays.asList(member(3, "Zoe Lin", "z", BuddyIdentity.BUDDY_IDENTITY_ADMIN),
                member(4, "Adam Lin", "a", null)));
        DepartmentDaoImpl departs = new DepartmentDaoImpl();
        // d2 is inserted before d1, so any order seen later comes from sortNo rather than insert
        // order.
        departs.inserts(Arrays.asList(department("d2", "0", 2), department("d1", "0", 1), department("d3", "d1", 1)));
        EnterConfigTable config = new EnterConfigTable();
        config.setEnterId(ENTER);
        config.setUrlType("img");
        config.setUrl("http://127.0.0.1/img");
        config.generatePrimaryKey();
        new EnterConfigDaoImpl().insert(config);
        waitForWrites();

        List<EnterUserTable> found = users.searchUserByKey("Lin");
        assertEquals(2, found.size());
        // Adam comes first although he was inserted second, so the order comes from the search,
        // not from insertion.
        assertEquals("Adam Lin", found.get(0).getRealName());
        EnterUserTable zoe = users.searchByUserIdAndEnterId(3, ENTER);
        assertEquals(BuddyIdentity.BUDDY_IDENTITY_ADMIN, zoe.getIdentity());
        assertNull(users.searchByUserIdAndEnterId(4, ENTER).getIdentity());

        List<DepartmentTable> top = departs.searchDepartByParentId(ENTER, "0");
        // Only d1 and d2 have parent "0". d1 with sortNo 1 comes before d2 with sortNo 2, and d3
        // sits under d1.
        assertEquals("d1", top.get(0).getDeptId());
        assertEquals("d2", top.get(1).getDeptId());
        assertEquals(Reminder.REMINDER_NO, departs.searchDepart("d3", ENTER).getReminder());

        assertEquals("http://127.0.0.1/img", new EnterConfigDaoImpl().search(ENTER, "img").getUrl());
    }

    @Test
    public void departmentSearchPagesOnFromTheOffset() {
        DepartmentDaoImpl departs = new DepartmentDaoImpl();
        List<DepartmentTable> list = new java.util.ArrayList<>();
        // Creates departments s0 to s2, named Sales 0 to Sales 2, all at the top level with sortNo
        // equal to i.
        for (int i = 0; i < 3; i++) {
            DepartmentTable depart = department("s" + i, "0", i);
            depart.setDeptName("Sales " + i);
            list.add(depart);
        }
        departs.inserts(list);
        waitForWrites();

        assertEquals(3, departs.searchCountByKey("Sales"));
        // Offset 0 with a page of 2 returns two rows. Offset 2 returns the one row left of the
        // three.
        assertEquals(2, departs.searchByKey("Sales", 0, 2).size());
        assertEquals(1, departs.searchByKey("Sales", 2, 2).size());
    }
}
