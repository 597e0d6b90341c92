package cn.calnotra.activitys.group;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.util.ActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * The groups list opens the chat of a group; its recent groups show each group once, however
 * close together the reloads come (as after a dissolve).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @Test
    public void allGroupsListsTheTeamAndOpensItsChat() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toActivity(s.app, GroupListActivity.class);
        s.opened(GroupListActivity.class);
        s.tap("Project Team");
        ChatActivity chat = s.opened(ChatActivity.class);
        assertEquals(Signed.TEAM, chat.getIntent().getLongExtra("groupid", 0));
        s.close();
    }

    @Test
    public void recentGroupsShowTheTeamOnceAfterReloadsCloseTogether() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        // Carol wrote in the team, so it is among the recent groups.
        ImServer.get().sendFrom("carol-team", Signed.CAROL, Signed.TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"hi\"]}");
        ActivityUtil.toActivity(s.app, GroupListActivity.class);
        s.opened(GroupListActivity.class);
        ListView recent = (ListView) s.host.view("group_recent_pulltorefresh");
        s.until(() -> Signed.texts(recent).contains("Project Team"));
        // As a dissolve's notice does, several times over: the lists are told to reload at once.
        for (int i = 0; i < 4; i++) {
            EventBus.getDefault().post(new SyncMsgEvent.SyncRefreshGroupListEvent());
            EventBus.getDefault().post(new RefreshGroupListEvent());
        }
        s.settle();
        assertEquals(Signed.texts(recent), 1, Signed.texts(recent).split("Project Team\\|", -1).length - 1);
        s.close();
    }
}
