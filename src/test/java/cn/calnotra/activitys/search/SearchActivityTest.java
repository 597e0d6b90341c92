/*
 * Drives the add-friend search screen through a Signed session for ALICE, with views addressed by
 * their id names. The first test searches a name, edits the request note in AlertAuthMsgActivity,
 * returns and sends the request, then checks that DAVE's notices hold both the request and the
 * note. The second searches the account's own mobile and expects a toast with the normal layout
 * kept, then searches an unknown mobile and expects the empty result with the invite button
 * showing.
 */
package cn.calnotra.activitys.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding a user on the add-friend screen and asking to be friends, with one's own note. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aliceFindsDaveAndAsksHimWithHerNote() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toAddFriendActivity(s.app, "");
        s.opened(SearchActivity.class);
        search(s, "Dave");
        assertEquals("Dave", text(s, "searchfriend_text_name"));

        s.host.click("searchfriend_layout_authmsg");
        s.opened(AlertAuthMsgActivity.class);
        s.host.type("alert_edit", "Alice of Example Tech");
        // The right header button leaves the note screen, and the next check shows the typed note
        // carried back to the search screen.
        s.host.click("header_btn_right");
        s.opened(SearchActivity.class);
        assertEquals("Alice of Example Tech", text(s, "searchfriend_text_authmsg"));
        s.host.click("searchfriend_btn_add");

        // The request arrives asynchronously, so the notices are polled for "apply-friend" before
        // the note text is checked.
        s.until(() -> Signed.notices(Signed.DAVE).contains("apply-friend"));
        assertTrue(Signed.notices(Signed.DAVE).contains("Alice of Example Tech"));
        s.close();
    }

    @Test
    public void oneselfIsRefusedAndAnUnknownMobileMayBeInvitedBySms() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toAddFriendActivity(s.app, "");
        s.opened(SearchActivity.class);
        search(s, "13800000001");
        assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());
        assertTrue(s.host.view("layout_normal").isShown());

        search(s, "13900000009");
        s.until(() -> s.host.view("layout_search_empty_result").isShown());
        assertEquals(View.VISIBLE, s.host.view("btn_invite").getVisibility());
        s.close();
    }

    private static void search(Signed s, String key) throws Exception {
        s.host.type("edit_search_key", key);
        ((EditText) s.host.view("edit_search_key")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait passes once the progress layout is hidden. If it never showed, the wait passes
        // at once.
        s.until(() -> !s.host.view("layout_progress").isShown());
    }

    private static String text(Signed s, String id) {
        return ((TextView) s.host.view(id)).getText().toString();
    }
}
