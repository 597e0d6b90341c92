package cn.calnotra.activitys.org;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.db.person.bean.VerifyInfoTable;

/** A manager invites a person from the phone's contacts into Sales; the person is asked to join. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberByContactActivityTest {

    @Test
    public void aliceInvitesDaveFromHerContacts() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // Dave's number, as a person adds it in the phone's contacts app.
        ContentValues dave = new ContentValues();
        dave.put(Phone.DISPLAY_NAME, "Dave Zhao");
        dave.put(Phone.NUMBER, "13800000004");
        dave.put(Phone.TYPE, Phone.TYPE_MOBILE);
        s.app.getContentResolver().insert(Phone.CONTENT_URI, dave);
        LocalAllContactsCache.clearCache();
        ActivityUtil.toAddmemberByContactActivity(s.app, "3001-2", 3001);
        Activity screen = s.opened(AddMemberByContactActivity.class);
        s.tapRow((ListView) s.host.view("chooseContact_lv"), "Dave Zhao");
        s.host.click("chooseContact_btn_sure");
        s.host.click("addmemeberbycontact_tv_right");
        Dialog confirm = s.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_btn_ok) != null ? d : null;
        });
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        s.until(screen::isFinishing);

        s.switchTo(Signed.DAVE);
        s.until(() -> {
            for (VerifyInfoTable v : DaoFactory.getInstance().getVerifyMsgDao().search()) {
                if ("invite-enter".equals(v.getEventCode()) && v.getData().contains("3001-2")) return true;
            }
            return false;
        });
        s.close();
    }
}
