/*
 * Rebinds Alice's phone number from the settings screen by passing the password dialog, entering a
 * new number and typing the SMS code sent to it. It then checks both the app's cached current user
 * and ImServer's account table. The code is read back from ImServer, so no real SMS is involved.
 */
package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.data.GlobalVarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.imsdk.standin.ImServer;

/**
 * The settings' phone row asks for the password, then binds another number by the SMS code
 * sent to it; the account then logs in with the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileAuthenticationActivityTest {

    private static final String NEW_MOBILE = "13800000009";

    @Test
    public void afterThePasswordTheCodeSentToANewNumberBindsIt() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.app.startActivity(new Intent(s.app, SysConfigActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        s.opened(SysConfigActivity.class);
        s.host.click("set_layout_phone");
        // The dialog appears only after the click is handled, so until polls. The lambda returns
        // the dialog only once it is showing with the password field, and that dialog is what
        // until hands back.
        Dialog password = s.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_edittext_pwd) != null ? d : null;
        });
        ((EditText) password.findViewById(R.id.dialog_edittext_pwd)).setText("alice123");
        password.findViewById(R.id.base_dialog_button2).performClick();
        s.opened(MobileAuthenticationActivity.class);

        s.host.type("edit_mobile", NEW_MOBILE);
        s.host.click("btn_send_validcode");
        // Waits until ImServer has a code for the new number before it is read again and typed
        // into the field.
        s.until(() -> ImServer.get().lastSmsCode(NEW_MOBILE));
        s.host.type("edit_validcode", ImServer.get().lastSmsCode(NEW_MOBILE));
        s.host.click("btn_ok");

        // The bind finishes over the network, so the cached user is polled. The first entry from
        // accountByMobile is the account id, so the new number must now map to Alice's id.
        s.until(() -> NEW_MOBILE.equals(GlobalVarData.getInstance().getCurrentUser().mobile));
        assertEquals(String.valueOf(Signed.ALICE), ImServer.get().accountByMobile(NEW_MOBILE)[0]);
        s.close();
    }
}
