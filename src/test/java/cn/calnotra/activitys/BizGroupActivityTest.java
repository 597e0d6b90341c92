package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.domain.interactor.friendgroup.ApplyForFriend;

/**
 * J22: a request received while signed out puts the system row on the message tab, which opens the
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
}
