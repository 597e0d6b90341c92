/*
 * One test adds a contact to the phone's contacts provider and opens its card the way the phone
 * contacts list does. The card's SMS icon must start an ACTION_SENDTO intent addressed to the
 * contact's number. The bottom bar then opens a recommend dialog, whose SMS button opens a second
 * dialog listing numbers; tapping the one number must start an SMS whose body is the app's
 * sms_content string.
 */
package cn.calnotra.activitys.contactdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A phone contact's card texts the number, and recommends the app to them by SMS. */
@RunWith(RobolectricTestRunner.class)
public class LocalContactDetailActivityTest {

    @Test
    public void aPhoneContactIsTextedAndToldAboutTheApp() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ContentValues erin = new ContentValues();
        erin.put(Phone.DISPLAY_NAME, "Erin Wu");
        erin.put(Phone.NUMBER, "13900000011");
        // insert returns the new row's URI, whose last path segment is the row id that the card
        // receives as its contact id.
        long id = Long.parseLong(s.app.getContentResolver().insert(Phone.CONTENT_URI, erin).getLastPathSegment());
        // As the phone contacts list opens it.
        ActivityUtil.toContactDeatailActivity(s.app, "contact", "Erin Wu", "13900000011", String.valueOf(id));
        LocalContactDetailActivity card = s.opened(LocalContactDetailActivity.class);
        // The icon is waited for because the card may not have filled in its views when it first
        // opens.
        s.until(() -> card.findViewById(R.id.item_contactiteminfo_iv_2) != null);

        card.findViewById(R.id.item_contactiteminfo_iv_2).performClick();
        // Robolectric records the started intent instead of resolving it, so its action and data
        // can be read here.
        Intent sms = shadowOf(s.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000011", sms.getDataString());

        s.host.click("ll_bottom");
        Dialog recommend = ShadowDialog.getLatestDialog();
        recommend.findViewById(R.id.dialog_recommend_btn_sms).performClick();
        // The numbers to choose from: a tap on the one number.
        Dialog numbers = ShadowDialog.getLatestDialog();
        // The numbers dialog may fill in its list after it is shown, so the number's text is
        // waited for.
        View number = s.until(() -> Signed.find(numbers.getWindow().getDecorView(), "13900000011"));
        // The click listener may sit on the row rather than on its text, so this climbs to the
        // nearest ancestor that has one.
        while (!number.hasOnClickListeners() && number.getParent() instanceof View) {
            number = (View) number.getParent();
        }
        number.performClick();
        Intent invite = shadowOf(s.app).getNextStartedActivity();
        assertEquals("smsto:13900000011", invite.getDataString());
        assertEquals(s.app.getString(R.string.sms_content), invite.getStringExtra("sms_body"));
        s.close();
    }
}
