package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.view.bouncecircle.RoundNumber;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.domain.interactor.friendgroup.ApplyForFriend;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * A request received while signed out puts the system row on the message tab, which opens the
 * verification box; it lists the request categories, and a category opens its requests. A notice
 * received while signed in shows on that row as well.
 */
@RunWith(RobolectricTestRunner.class)
public class BizGroupActivityTest {

    @Test
    public void aFriendRequestShowsUnderFriendVerificationAndOpensThere() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.call(new ApplyForFriend(), ApplyForFriend.Params.toParams(Signed.DAVE, "Hi Dave, Alice here", 1));
        s.switchTo(Signed.DAVE);

        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");
        s.tapRow((ListView) s.host.view("message_listview"), "系统消息");
        s.opened(BizGroupActivity.class);
        RecyclerView categories = (RecyclerView) s.host.view("biz_recyclerView");
        s.until(() -> Signed.texts(categories).contains("好友验证|"));
        categories.getChildAt(0).performClick();

        SysMsgActivity box = s.opened(SysMsgActivity.class);
        assertEquals("好友验证", box.getIntent().getStringExtra(SysMsgActivity.TYPE_NAME));
        ListView rows = (ListView) s.host.view("sysmsg_listview");
        s.until(() -> Signed.texts(rows).contains("Alice"));
        s.close();
    }

    /** A notice that arrives while signed in shows its content on the system row too. */
    @Test
    public void aNoticeArrivingWhileSignedInShowsItsContentOnTheSystemRow() throws Exception {
        Signed s = Signed.in(Signed.DAVE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");
        ListView list = (ListView) s.host.view("message_listview");
        // Alice takes friends without asking: the notice that she is Dave's friend comes at once.
        s.call(new ApplyForFriend(), ApplyForFriend.Params.toParams(Signed.ALICE, "Hi Alice", 1));
        s.until(() -> Signed.texts(list).contains("|系统消息|Alice is now your friend|"));
        s.close();
    }

    /** Two friend requests arriving live count 2 on the system row; reading them clears it. */
    @Test
    public void readingTheRequestsClearsTheSystemRowsCount() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");
        ListView list = (ListView) s.host.view("message_listview");
        askFriend(Signed.BOB, "Bob");
        s.until(() -> "1".equals(systemCount(list)));
        askFriend(Signed.CAROL, "Carol");
        s.until(() -> "2".equals(systemCount(list)));

        readRequests(s, list);
        s.until(() -> "".equals(systemCount(list)));
        s.close();
    }

    /** Alice opens the system row and reads the friend requests in the verification box, then goes back to the list. */
    public static void readRequests(Signed s, ListView list) throws Exception {
        s.tapRow(list, "系统消息");
        s.opened(BizGroupActivity.class);
        RecyclerView categories = (RecyclerView) s.host.view("biz_recyclerView");
        s.until(() -> Signed.texts(categories).contains("好友验证|"));
        categories.getChildAt(0).performClick();
        s.opened(SysMsgActivity.class).finish();
        s.opened(BizGroupActivity.class).finish();
        s.opened(MainActivity.class);
    }

    /** The notice that the server sends Alice when a user asks to be her friend (as ImServer.applyForFriend). */
    public static void askFriend(int user, String name) {
        String data = "{'userNumber':" + user + ",'nickName':'" + name + "','applicationContent':'Hi Alice','applyCode':'ask-" + user + "'}";
        String body = ("{'msgType':1,'noticeType':0,'bizTypeCode':'friend','eventCode':'apply-friend','version':'1-1','messageSource':'system',"
                + "'businessId':'','countFlag':1,'sendTime':" + System.currentTimeMillis() / 1000 + ",'content':'Hi Alice','data':").replace('\'', '"')
                + new Gson().toJson(data.replace('\'', '"')) + "}";
        ImServer.get().sendFrom("ask-" + user, Signed.SYSTEM, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_SYSTEM_NOTIFY, body);
    }

    /** The unread count on the system row, "" without one; null while the row is not shown. */
    private static String systemCount(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Signed.texts(list.getChildAt(i)).contains("系统消息|")) {
                RoundNumber count = (RoundNumber) list.getChildAt(i).findViewById(R.id.adapter_chatcontact_item_number_count);
                return count.getVisibility() == View.VISIBLE ? count.getMessage() : "";
            }
        }
        return null;
    }
}
