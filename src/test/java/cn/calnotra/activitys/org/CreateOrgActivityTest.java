package cn.calnotra.activitys.org;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.db.enter.bean.EnterTable;
import pro.simba.imsdk.request.service.enterservice.GetEnterInfoRequest;

/** A user without an organisation creates one from an industry template. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrgActivityTest {

    @Test
    public void daveCreatesAManufacturingOrganisation() throws Exception {
        Signed s = Signed.in(Signed.DAVE);
        ActivityUtil.toActivity(s.app, CreateOrgActivity.class);
        s.opened(CreateOrgActivity.class);
        s.host.type("createorg_edit_orgname", "Dave Works");
        s.host.click("createorg_layout_orgtreemode");
        s.tapRow((ListView) s.host.view("createorg_lv_modes"), "Manufacturing");
        s.host.click("createorg_btn_create");
        s.until(() -> s.host.view("createorg_view_finish").isShown());

        EnterTable created = s.until(() -> {
            for (EnterTable t : DaoFactory.getInstance().getEnterDao().searchAll()) {
                if ("Dave Works".equals(t.getEnterName())) return t;
            }
            return null;
        });
        assertEquals(2, s.call(new GetEnterInfoRequest().getEnterInfo((int) created.getEnterId())).getResult().getIndustryId());
        s.close();
    }
}
