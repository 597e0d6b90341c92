/*
 * Puts two contacts into the phone's contacts provider with add, opens PhoneContactActivity and
 * waits until its fragment has loaded both. It then searches by name and opens the matching
 * contact's card, which must show the number.
 */
package cn.calnotra.activitys;


import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import cn.calnotra.activitys.contactdetail.LocalContactDetailActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone's contacts, searched by name beside the A-Z bar; a contact opens its own card. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactActivityTest {

    @Test
    public void searchFindsAPhoneContactWhoseCardOpens() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        add(s, "Erin Wu", "13900000011");
        add(s, "Frank Xu", "13900000012");
        ActivityUtil.toActivity(s.app, PhoneContactActivity.class);
        PhoneContactActivity phone = s.opened(PhoneContactActivity.class);
        ListView list = (ListView) s.host.view("lv_adderss_book");
        // Waiting until both contacts are loaded means the search runs over the full list, so
        // Frank disappearing proves the filter works.
        s.until(() -> phone.fragment.allContacts.size() == 2);

        s.host.type("edit_search", "Erin");
        s.until(() -> Signed.texts(list).contains("Erin Wu") && !Signed.texts(list).contains("Frank Xu"));
        // The A-Z fast scroller must stay visible while search text is entered.
        assertTrue(s.host.view("fast_scroller").isShown());
        s.tapRow(list, "Erin Wu");
        LocalContactDetailActivity card = s.opened(LocalContactDetailActivity.class);
        s.until(() -> Signed.texts(card).contains("13900000011"));
        s.close();
    }

    /** A number added on the phone, as a person adds one in its contacts app. */
    static void add(Signed s, String name, String number) {
        // Each row sets the display name, the number and the mobile type, the way a mobile entry
        // is stored in the Phone data table.
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        s.app.getContentResolver().insert(Phone.CONTENT_URI, values);
    }
}
