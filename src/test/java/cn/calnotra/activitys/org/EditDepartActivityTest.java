package cn.calnotra.activitys.org;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.SelectDepartsActivity;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.domain.interactor.enter.AddDepartment;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.imsdk.request.service.enterservice.GetDepartmentInfoRequest;
import pro.simba.imsdk.types.DepartmentInfo;

/** A manager renames and re-sorts an empty department, then deletes it; and moves one under another. */
@RunWith(RobolectricTestRunner.class)
public class EditDepartActivityTest {

    @Test
    public void aliceRenamesResortsAndDeletesADepartment() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        String dept = archiveOpened(s);
        // The department's own page: adding members is offered there only.
        s.until(() -> OrgScreens.shown(s, "editdepartsubnode_text_add_member") != null);
        OrgScreens.click(s, "editdepartsubnode_text_depart_edit");
        s.opened(EditDepartActivity.class);
        s.host.type("editdepartment_edittext_departname", "Old Archive");
        s.host.type("editdepartment_edit_order", "7");
        s.host.click("header_btn_right");
        s.opened(OrganizationEditActivity.class);
        DepartmentInfo edited = s.call(new GetDepartmentInfoRequest().getDepartmentInfo(3001, dept, false)).getResult();
        assertEquals("Old Archive", edited.getDeptName());
        assertEquals(7, edited.getSortNo());
        assertEquals("Old Archive", DaoFactory.getInstance().getDepartDao().searchDepart(dept, 3001).getDeptName());

        OrgScreens.click(s, "editdepartsubnode_text_depart_edit");
        s.opened(EditDepartActivity.class);
        s.host.click("editdepartment_layout_delete");
        OrgScreens.tapInDialog(s, "确定");
        s.until(() -> DaoFactory.getInstance().getDepartDao().searchDepart(dept, 3001) == null);
        assertEquals(500, s.call(new GetDepartmentInfoRequest().getDepartmentInfo(3001, dept, false)).getResultCode());
        s.close();
    }

    @Test
    public void aliceMovesADepartmentUnderSales() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        String dept = archiveOpened(s);
        OrgScreens.click(s, "editdepartsubnode_text_depart_edit");
        s.opened(EditDepartActivity.class);
        s.host.click("editdepartment_layou_tochoose");
        s.opened(SelectDepartsActivity.class);
        s.tap("Example Technology Co.");
        OrgScreens.shows(s, s.host.top().getWindow().getDecorView(), "Sales");
        // The box at the start of the row picks it (a tap on the name opens it).
        View row = (View) Signed.find(s.host.top().getWindow().getDecorView(), "Sales").getParent().getParent();
        row.findViewById(R.id.selectcontact_check).performClick();
        s.host.click("header_btn_right");
        s.opened(EditDepartActivity.class);
        OrgScreens.shows(s, s.host.view("editdepartment_text_parentdepartName"), "Sales");
        s.host.click("header_btn_right");
        s.opened(OrganizationEditActivity.class);
        assertEquals("3001-2", s.call(new GetDepartmentInfoRequest().getDepartmentInfo(3001, dept, false)).getResult().getParentId());
        s.close();
    }

    /** Alice's company gets an empty department "Archive", and she opens it on the directory's edit screen. */
    private static String archiveOpened(Signed s) throws Exception {
        String dept = s.call(new AddDepartment(), AddDepartment.Params.toParams(3001, "", "Archive", 3, "")).getDeptId();
        DownloadOneEnterFile.getInstance().downLoadOneEnter(3001);
        s.until(() -> DaoFactory.getInstance().getDepartDao().searchDepart(dept, 3001));
        ActivityUtil.toActivityWithEnterid(s.app, OrganizationEditActivity.class, 3001);
        s.opened(OrganizationEditActivity.class);
        OrgScreens.tapRow(s, "Archive");
        return dept;
    }
}
