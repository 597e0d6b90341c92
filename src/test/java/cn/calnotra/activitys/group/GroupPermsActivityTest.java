package cn.calnotra.activitys.group;

import static org.junit.Assert.assertEquals;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.selectmember.view.imp.MemberSelectorActivity;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.OpenChatActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;
import pro.simba.imsdk.request.service.groupservice.ForbidTalkGroupUserRequest;
import pro.simba.imsdk.request.service.groupservice.GroupConversationPermissionRequest;
import pro.simba.imsdk.request.service.groupservice.UserTalkStatusGroupRequest;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.GroupAllForbidTalk;
import pro.simba.imsdk.types.SessionType;

/**
 * The owner stops everyone talking and puts a member on the blacklist through the member
 * selector; a member muted for a while talks again once it is over.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPermsActivityTest {

    @Test
    public void aliceForbidsTalkAndBlacklistsCarol() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toGroupPermsActivity(s.app, Signed.TEAM);
        s.opened(GroupPermsActivity.class);
        s.until(() -> s.host.view("perms_checkbox_forbid") != null);
        s.host.click("perms_checkbox_forbid");
        s.until(() -> Signed.notices(Signed.CAROL).contains("group_all_forbid_talk_change"));
        assertEquals(GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_YES, permissions(s).getAllForbitTalk());

        s.host.click("item_add_black");
        s.opened(MemberSelectorActivity.class);
        // Members show under their names in the organisation directory once its names are cached.
        s.tap(Signed.texts(s.host.top()).contains("|Carol Wang|") ? "Carol Wang" : "Carol");
        s.host.click("header_btn_right");
        s.opened(GroupPermsActivity.class);
        s.until(() -> Signed.notices(Signed.CAROL).contains("group_member_forbid_change"));
        assertEquals(Signed.CAROL, permissions(s).getBlacklistResult().get(0).getUserMember());
        s.until(() -> Signed.texts(s.host.top()).contains("Carol"));
        s.close();
    }

    @Test
    public void carolMutedForAWhileTalksAgainWhenItIsOver() throws Exception {
        // Carol has used this phone before, so she knows the team's members when the notice reaches her.
        Signed s = Signed.in(Signed.CAROL);
        s.switchTo(Signed.ALICE);
        // Alice mutes Carol for five seconds (the request takes milliseconds).
        s.call(new ForbidTalkGroupUserRequest().forbidTalkGroupUser(Signed.TEAM, Signed.CAROL, 5000));
        assertEquals(1, talkStatusOfCarol(s));

        s.switchTo(Signed.CAROL);
        s.until(() -> talkStatusOfCarol(s) == 0);
        OpenChatActivityUtil.openChatActivityByGroup(Signed.TEAM, "Project Team", s.app);
        s.opened(ChatActivity.class);
        // Her chat shows the notice once, with her name.
        s.until(() -> Signed.texts(s.host.top()).contains("|群成员Carol已被管理员禁言5秒|"));
        assertEquals(2, Signed.texts(s.host.top()).split("已被管理员禁言").length);
        s.host.type("chat_edittext_content", "Back again");
        s.host.click("chat_btn_send");
        s.until(() -> ImServer.get().messagesOf(Signed.ALICE, Signed.TEAM, SessionType.SESSION_TYPE_GROUP).stream()
                .anyMatch(m -> m.getSenderId() == Signed.CAROL && m.getContent().contains("Back again")));
        s.close();
    }

    private static int talkStatusOfCarol(Signed s) throws Exception {
        return s.call(new UserTalkStatusGroupRequest().getUserTalkStatusGroup(Signed.TEAM, Signed.CAROL)).getResult().getForbidTalk();
    }

    private static GroupConversationPermissionResult permissions(Signed s) throws Exception {
        return s.call(new GroupConversationPermissionRequest().getGroupConversationPermission(Signed.TEAM));
    }
}
