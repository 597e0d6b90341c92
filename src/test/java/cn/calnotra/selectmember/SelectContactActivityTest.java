/*
 * Drives the forward picker from start to finish under Robolectric. A signed-in user starts
 * ForwardActivity with a link message body as its extra, opens the tab labelled 我的群组, taps a group
 * row and confirms the dialog that appears. The test then polls the IM server's stored group
 * messages until one from the sender carries the link title. Signed supplies the app, the host
 * screen and the polling helper, and contains filters the stored messages by sender and text.
 */
package cn.calnotra.selectmember;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.im.protocol.LinkMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.SessionType;

/** A group picked on the target picker's groups page (as ForwardActivity shows it) gets the link shared. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {

    @Test
    public void aSharedLinkGoesToTheGroupPickedFromMyGroups() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // As a page's share button hands a link to a contact (ShareActionUtil).
        LinkMessageBody link = new LinkMessageBody();
        link.setTitle("Stand-up moved to ten");
        link.setMessageUrl("http://127.0.0.1/standup");
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
        // context, not from an activity.
        s.app.startActivity(new Intent(s.app, ForwardActivity.class).setType(ForwardActivity.FORWARD_LINK_MSG_TYPE)
                .putExtra(ForwardActivity.LINKMESSAGE, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        s.opened(ForwardActivity.class);
        s.tap("我的群组");
        s.tapRow((ListView) s.host.view("select_listview"), "Project Team");
        // The lambda returns null until a dialog exists and is showing, so the wait keeps going
        // until then; after that it hands back that dialog.
        Dialog confirm = s.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        confirm.findViewById(R.id.base_dialog_button2).performClick();

        s.until(() -> contains(ImServer.get().messagesOf(Signed.CAROL, Signed.TEAM, SessionType.SESSION_TYPE_GROUP), "Stand-up moved to ten"));
        s.close();
    }

    /**
     * Matches only a message whose sender id equals Signed.ALICE and whose content includes the
     * text as a substring; an empty list gives false.
     */
    private static boolean contains(java.util.List<MessageItem> messages, String text) {
        for (MessageItem m : messages) {
            if (m.getSenderId() == Signed.ALICE && m.getContent().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
