package cn.calnotra.activitys.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.receiver.IPCdataReceiverHandle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;

import com.dalromex.Phone;

/**
 * The dialer and its call log, with Alice signed in: the keypad matches the phone's
 * contacts and places the VoIP call; calls the VoIP side records show in the recent list, merged by
 * number and day, missed ones also under "missed", and a row deleted there leaves the database.
 */
@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {

    private SignedIn app;

    @Before
    public void aliceSignsIn() throws Exception {
        // A fresh process of the app: its call state and caches are statics, which Robolectric
        // keeps from one test to the next.
        Phone.clearOperater();
        CallRecordCacheManager.clearCache();
        LocalAllContactsCache.clearCache();
        app = SignedIn.alice();
    }

    @After
    public void hangUp() {
        if (app != null) {
            Phone.getInstanceOpt().hangup(Phone.getInstanceOpt().currentLine);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void theKeypadMatchesAPhoneContactAndCallsIt() throws Exception {
        ContentValues zhang = new ContentValues();
        zhang.put(CommonDataKinds.Phone.DISPLAY_NAME, "Zhang Wei");
        zhang.put(CommonDataKinds.Phone.NUMBER, "139 1000 2000");
        RuntimeEnvironment.getApplication().getContentResolver().insert(CommonDataKinds.Phone.CONTENT_URI, zhang);

        Activity dial = open(new Intent(RuntimeEnvironment.getApplication(), DialActivity.class));
        for (String key : new String[]{"keyboard_1", "keyboard_3", "keyboard_9", "keyboard_1", "keyboard_0", "keyboard_7"}) {
            app.host.click(key);
        }
        app.host.click("keyboard_btn_delete");
        assertEquals("13910", ((TextView) app.host.view("keyboard_tv_input")).getText().toString());
        ListView matches = (ListView) app.host.view("keyboard_lv_contacts");
        assertTrue(app.until(() -> matches.getVisibility() == View.VISIBLE && matches.getCount() == 1));
        String row = SignedIn.texts(matches.getAdapter().getView(0, null, matches));
        assertTrue(row, row.contains("Zhang Wei"));

        matches.performItemClick(null, 0, 0);
        CallingActivity call = (CallingActivity) app.host.runUntil(CallingActivity.class, 20000);
        assertEquals("Zhang Wei", ((TextView) call.findViewById(R.id.calling_text_name)).getText().toString());
        assertEquals("13910002000", Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum());
    }

    @Test
    public void recordedCallsShowMergedByNumberAndDayAndADeletedMissedRowLeavesTheDatabase() throws Exception {
        // What the VoIP side sends as each line closes: two calls from Bob not taken, one call to a
        // phone number that was answered.
        IPCdataReceiverHandle.siphone_sendBroadSavaRecord("10000002", "Bob", true, false, 0, "0", false);
        app.host.run(100);
        IPCdataReceiverHandle.siphone_sendBroadSavaRecord("10000002", "Bob", true, false, 0, "0", false);
        app.host.run(100);
        IPCdataReceiverHandle.siphone_sendBroadSavaRecord("13910002000", "Zhang Wei", false, true, 65, "0", false);
        assertTrue(app.until(() -> records() == 3));

        Intent recents = new Intent(RuntimeEnvironment.getApplication(), DialActivity.class)
                .putExtra(DialActivity.INDEX, DialActivity.RECENTS);
        open(recents);
        ListView all = (ListView) app.host.view("call_log_listall");
        assertTrue(app.until(() -> all.getVisibility() == View.VISIBLE && all.getCount() == 2));
        assertEquals("13910002000", row(all, 0).split("\\|")[0]);
        assertEquals("10000002 (2)", row(all, 1).split("\\|")[0]);

        ViewGroup segments = (ViewGroup) app.host.view("svc");
        segments.getChildAt(1).performClick();
        ListView missed = (ListView) app.host.view("call_log_listmiss");
        assertEquals(View.VISIBLE, missed.getVisibility());
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(1, missed.getCount());
        assertEquals("10000002 (2)", row(missed, 0).split("\\|")[0]);

        // Swiped open, the row's delete button.
        ViewGroup swiped = (ViewGroup) missed.getAdapter().getView(0, null, missed);
        ((ViewGroup) swiped.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(app.until(() -> records() == 1));
        assertTrue(app.until(() -> missed.getCount() == 0 && all.getCount() == 1));

        // The row left opens that number's history: the day, then the answered call out.
        all.getAdapter().getView(0, null, all).findViewById(R.id.simple_item_img).performClick();
        Activity history = app.host.runUntil(CallinfoAcitvity.class, 20000);
        assertTrue(app.until(() -> SignedIn.texts(history.findViewById(R.id.rv_call_info)).contains("呼出")));
    }

    private static int records() {
        return DaoFactory.getInstance().getCallRecordDao().searchAll().toBlocking().first().size();
    }

    /** The texts of a row (the list's own row: the swipe menu's buttons left out). */
    private static String row(ListView list, int position) {
        return SignedIn.texts(((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1));
    }

    private Activity open(Intent intent) throws Exception {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        Class<? extends Activity> type = DialActivity.class;
        Activity top = app.host.runUntil(type, 20000);
        app.host.run(1500);
        return top;
    }
}
