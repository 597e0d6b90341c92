/*
 * Opens SeekActivity for ALICE, types a name into the search field, and waits for a result row
 * whose texts include it. It then clicks that row and checks that the ChatActivity it opens
 * carries the friend's id as "userid".
 */
package cn.calnotra.activitys.search.seek;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screen finds a friend by name; the result opens the chat with him. */
@RunWith(RobolectricTestRunner.class)
public class SeekActivityTest {

    /**
     * Only the list's attached child views are scanned, so a row not laid out on screen is not
     * found and the result is null.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Signed.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void findingAFriendByNameOpensTheChatWithHim() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toActivity(s.app, SeekActivity.class);
        s.opened(SeekActivity.class);
        s.host.type("search_et", "Bob");
        RecyclerView results = (RecyclerView) s.host.view("search_listview");
        View bob = s.until(() -> rowWith(results, "Bob"));
        bob.performClick();
        ChatActivity chat = s.opened(ChatActivity.class);
        // The default 0 makes a missing extra fail the comparison.
        assertEquals(Signed.BOB, chat.getIntent().getLongExtra("userid", 0));
        s.close();
    }
}
