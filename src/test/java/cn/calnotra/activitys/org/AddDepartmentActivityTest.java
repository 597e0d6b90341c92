package cn.calnotra.activitys.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.domain.interactor.enter.AddDepartment;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.imsdk.request.service.enterservice.GetDepartmentInfoRequest;
import pro.simba.imsdk.types.DepartmentInfo;

/** A manager adds a sub-department under Engineering from the organisation editor; five levels at most. */
@RunWith(RobolectricTestRunner.class)
public class AddDepartmentActivityTest {

    @Test
    public void aliceAddsBackendUnderEngineering() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toActivityWithEnterid(s.app, OrganizationEditActivity.class, 3001);
        s.opened(OrganizationEditActivity.class);
        OrgScreens.tapRow(s, "Engineering");
        // The department's own page: adding members is offered there only.
        s.until(() -> OrgScreens.shown(s, "editdepartsubnode_text_add_member") != null);
        OrgScreens.click(s, "editdepartsubnode_text_add_depart");
        s.opened(AddDepartmentActivity.class);
        s.host.type("adddepartment_edit_subdepartName", "Backend");
        s.host.click("header_btn_right");
        OrgScreens.tapInDialog(s, "完成");
        s.opened(OrganizationEditActivity.class);
        OrgScreens.shows(s, OrgScreens.list(s), "Backend");

        DepartmentTable added = s.until(() -> {
            for (DepartmentTable d : DaoFactory.getInstance().getDepartDao().searchDepartByParentId(3001, "3001-1")) {
                if ("Backend".equals(d.getDeptName())) return d;
            }
            return null;
        });
        DepartmentInfo onServer = s.call(new GetDepartmentInfoRequest().getDepartmentInfo(3001, added.getDeptId(), false)).getResult();
        assertEquals("Backend", onServer.getDeptName());
        assertEquals("3001-1", onServer.getParentId());
        s.close();
    }

    @Test
    public void noSixthLevel() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        String parent = "";
        for (int level = 1; level <= 5; level++) {
            parent = s.call(new AddDepartment(), AddDepartment.Params.toParams(3001, parent, "Level " + level, 1, "")).getDeptId();
        }
        String fifth = parent;
        DownloadOneEnterFile.getInstance().downLoadOneEnter(3001);
        s.until(() -> DaoFactory.getInstance().getDepartDao().searchDepart(fifth, 3001));

        ActivityUtil.toAddDepartmentActivity(s.app, fifth, 3001);
        s.opened(AddDepartmentActivity.class);
        s.host.type("adddepartment_edit_subdepartName", "Level 6");
        s.host.click("header_btn_right");
        assertEquals("最多允许5级部门，无法继续添加下级部门", ShadowToast.getTextOfLatestToast());
        s.host.run(1000);
        assertTrue(DaoFactory.getInstance().getDepartDao().searchDepartByParentId(3001, fifth).isEmpty());
        s.close();
    }
}
