/*
 * Seeds three messages from Bob to Alice on ImServer, then reaches RoamingMsgActivity from Bob's
 * profile. It checks the history list, the keyword search, and the jump from a search hit back
 * into the history. Messages are matched by msgid, roam-0 to roam-2, so both the list order and
 * the single search hit can be checked exactly.
 */
package cn.calnotra.activitys;

import static cn.calnotra.activitys.chat.SignedIn.ALICE;
import static cn.calnotra.activitys.chat.SignedIn.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.bean.SimbaChatMessage;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/** Alice's history with Bob as the server keeps it: browsed page by page and searched by a word. */
@RunWith(RobolectricTestRunner.class)
public class RoamingMsgActivityTest {

    /**
     * Alice's session for the test, opened before each test and closed afterwards in closeTheApp
     * even when the test fails.
     */
    private SignedIn app;

    @Before
    public void aliceSignsIn() throws Exception {
        app = SignedIn.alice();
    }

    @After
    public void closeTheApp() {
        app.close();
    }

    @Test
    public void theServersHistoryWithBobShowsAndASearchedMessageOpensInItsContext() throws Exception {
        String[] words = {"apples at nine", "pears at ten", "plums at noon"};
        for (int i = 0; i < words.length; i++) {
            // Each body is JSON whose content array holds one of the words, so message i carries
            // words[i] and its id roam-i.
            ImServer.get().sendFrom("roam-" + i, BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                    "{\"content\":[\"" + words[i] + "\"]}");
        }
        // From Bob's profile, opened from the chat.
        app.chatWith(BOB);
        // In the chat with Bob, the header's right button opens his profile, which holds the
        // roaming-messages row.
        app.host.click("header_btn_right");
        app.host.runUntil(UserInfoActivity.class, 3000);
        app.host.click("rl_roam_msg");
        Activity roaming = app.host.runUntil(RoamingMsgActivity.class, 5000);
        assertTrue(String.valueOf(roaming), roaming instanceof RoamingMsgActivity);
        ListView history = (ListView) roaming.findViewById(R.id.roamingmessage_list);
        // The history comes from the server, so the count is polled. Then row i must be roam-i and
        // must show words[i], in the order the messages were sent.
        app.until(() -> history.getAdapter().getCount() == words.length);
        for (int i = 0; i < words.length; i++) {
            assertEquals("roam-" + i, ((SimbaChatMessage) history.getAdapter().getItem(i)).msgid);
            String row = SignedIn.texts(history.getAdapter().getView(i, null, history));
            assertTrue(row, row.contains(words[i]));
        }

        // The header's right button is pressed again here to open the search on the history
        // screen.
        app.host.click("header_btn_right");
        EditText word = (EditText) roaming.findViewById(R.id.search_text);
        word.setText("pears");
        // Firing the IME search action runs the search the way the keyboard's search key would.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullToRefreshListView found = (PullToRefreshListView) roaming.findViewById(R.id.search_listview);
        ListView results = found.getRefreshableView();
        // The pull-to-refresh list counts its header and footer views, so there are results only
        // once the count exceeds both; the first result sits right after the headers.
        app.until(() -> results.getAdapter().getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount());
        int first = results.getHeaderViewsCount();
        SimbaChatMessage hit = (SimbaChatMessage) results.getAdapter().getItem(first);
        assertEquals("roam-1", hit.msgid);
        // Exactly one result is allowed, because pears appears only in the second message, roam-1.
        assertEquals(first + 1, results.getAdapter().getCount() - results.getFooterViewsCount());

        // Tapping the result shows the history around it.
        results.performItemClick(null, first, 0);
        // Selecting the hit hides the search panel and loads history around it. The loop only
        // needs roam-1 somewhere in that page, not at a fixed position.
        app.until(() -> history.getAdapter().getCount() > 0);
        assertEquals(View.GONE, roaming.findViewById(R.id.ll_search).getVisibility());
        boolean shown = false;
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            shown |= "roam-1".equals(((SimbaChatMessage) history.getAdapter().getItem(i)).msgid);
        }
        assertTrue(shown);
    }
}
