package cn.calnotra.activitys;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.domain.interactor.friendgroup.ApplyForFriend;

/** J22: the verification box lists the request categories; a category opens its requests. */
@RunWith(RobolectricTestRunner.class)
public class BizGroupActivityTest {

    @Test
    public void aFriendRequestShowsUnderFriendVerificationAndOpensThere() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.call(new ApplyForFriend(), ApplyForFriend.Params.toParams(Signed.DAVE, "Hi Dave, Alice here", 1));
        s.switchTo(Signed.DAVE);
        s.until(() -> !DaoFactory.getInstance().getVerifyMsgDao().search().isEmpty());

        ActivityUtil.toActivity(s.app, BizGroupActivity.class);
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
}
