/*
 * Exercises group operations end to end on SdkSession, mostly against the seed group GROUP, which
 * holds Alice, Bob and Carol, with Bob managing it. Each test logs in as one account, issues
 * requests through interactors or request builders via session.ok, which fails unless the code is
 * 200, and then often switches accounts to read the result as another member. Invitations and
 * applications reach the other side as rows in the verification box; session.verification waits
 * for the row and GroupMsgParser turns it into the entity whose codes the accept call needs.
 * Membership is read through members, which waits past the SDK's one-second repeat window before
 * querying.
 */
package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.interactor.group.AcceptGroupApplyUser;
import pro.simba.domain.interactor.group.AcceptUserApplyGroup;
import pro.simba.domain.interactor.group.AddWhiteList;
import pro.simba.domain.interactor.group.ApplyUserJoinGroup;
import pro.simba.domain.interactor.group.CancelReminder;
import pro.simba.domain.interactor.group.DissolveGroup;
import pro.simba.domain.interactor.group.GetGroupList;
import pro.simba.domain.interactor.group.GetGroupMembers;
import pro.simba.domain.interactor.group.GroupConversationPermission;
import pro.simba.domain.interactor.group.GroupNoticeSetResult;
import pro.simba.domain.interactor.group.InviteUserJoinGroup;
import pro.simba.domain.interactor.group.JoinGroupNoticeStatus;
import pro.simba.domain.interactor.group.QuitGroup;
import pro.simba.domain.interactor.group.SetForbidTalkGroup;
import pro.simba.domain.interactor.group.UpgradeToInternalGroup;
import pro.simba.domain.interactor.group.UserTalkStatusGroup;
import pro.simba.domain.interactor.group.subscriber.GetGroupSubscriber;
import pro.simba.domain.notify.parser.group.GroupMsgParser;
import pro.simba.domain.notify.parser.group.entity.ApplyGroup;
import pro.simba.domain.notify.parser.group.entity.InviteGroup;
import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;
import pro.simba.imsdk.handler.result.GroupNoticeActionSetsResult;
import pro.simba.imsdk.request.service.groupservice.AddGroupRequest;
import pro.simba.imsdk.request.service.groupservice.CloseGroupIvitationRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupAvatarRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupNameRequest;
import pro.simba.imsdk.request.service.groupservice.ExpandGroupRequest;
import pro.simba.imsdk.request.service.groupservice.ForbidTalkGroupRequest;
import pro.simba.imsdk.request.service.groupservice.ForbidTalkGroupUserRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupMemberRequest;
import pro.simba.imsdk.request.service.groupservice.RemoveMemberFromGroupRequest;
import pro.simba.imsdk.request.service.groupservice.SearchGroupRequest;
import pro.simba.imsdk.request.service.groupservice.SetupManagerRequest;
import pro.simba.imsdk.request.service.groupservice.TransferGroupRequest;
import pro.simba.imsdk.types.GroupAllForbidTalk;
import pro.simba.imsdk.types.GroupInfo;
import pro.simba.imsdk.types.GroupMember;
import pro.simba.imsdk.types.GroupMemberIdentity;
import pro.simba.imsdk.types.GroupNoticeActionSet;
import pro.simba.imsdk.types.GroupNotifyState;
import pro.simba.imsdk.types.GroupOpenInvitation;
import pro.simba.imsdk.types.GroupType;
import pro.simba.imsdk.types.Reminder;

/**
 * The groups, their info and members, search; membership (create, invite, apply,
 * answer, quit, remove, upgrade, dissolve); the settings a manager or member makes; through
 * GroupService.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupServiceTest {
    /**
     * The seed group used by every test except the one that creates its own group.
     */
    private static final int GROUP = SdkSession.GROUP;
    private SdkSession session;

    @Before
    public void start() {
        session = new SdkSession();
    }

    @Test
    public void groupListInfoMembersAndSearch() {
        session.login(SdkSession.BOB);
        // As GroupListFragment loads the list: it is stored for the contacts screens.
        new GetGroupList(JobExecutor.getInstance(), UIThread.getInstance()).execute(new GetGroupSubscriber(), null);
        // GetGroupList runs with the app's own executors and subscriber rather than session.call,
        // so its answer is not returned here; the test waits for the group row that ends up in the
        // database instead.
        GroupTable stored = session.until(() -> DaoFactory.getInstance().getGroupDao().loadByGroupNumber(GROUP));
        assertEquals("Project Team", stored.getName());

        // Three members: the seed group holds Alice, Bob and Carol.
        assertEquals(3, session.ok(new GetGroupMembers(), GetGroupMembers.Params.toParams(GROUP)).getResult().size());
        assertEquals("Stand-up at 10:00", session.ok(new GetGroupInfoRequest().getGroupInfo(GROUP)).getGroupInfo().getBulletin());
        // The search uses a lowercase fragment of the name, and the first hit must be the seed
        // group.
        assertEquals(GROUP, session.ok(new SearchGroupRequest().searchGroup("project")).getResult().get(0).getGroupNumber());
    }

    @Test
    public void createdGroupTakesAnInvitedUserWhoAccepts() {
        session.login(SdkSession.ALICE);
        // As WriteGroupInfoFragment creates it, with Bob in it.
        int group = session.ok(new AddGroupRequest().addGroup("Lunch", (short) 0, 0, true, "",
                new ArrayList<>(Arrays.asList(SdkSession.BOB_NUMBER)))).getGroupInfo().getGroupNumber();
        // Dave takes no invitation without being asked.
        session.ok(new InviteUserJoinGroup(), InviteUserJoinGroup.Params.toParams(group, SdkSession.DAVE_NUMBER, "Join us"));
        // Alice is logged out, so the invitation is now seen from Dave's side.
        session.switchTo(SdkSession.DAVE);

        VerifyInfoTable stored = session.verification("invite-group");
        // The invite entity supplies the invitation code and a user number, which the accept call
        // takes together with the new group's number.
        InviteGroup invite = (InviteGroup) GroupMsgParser.getGroupMsgDetail(stored.getData(), stored.getEventCode());
        // What the verification box sends when Dave agrees.
        session.ok(new AcceptGroupApplyUser(), AcceptGroupApplyUser.Params.toParams(invite.getInvitationCode(), group, (int) invite.getUserNumber()));
        // Bob was added at creation and Dave by accepting, so the set must be exactly Alice, the
        // creator, plus those two.
        assertEquals(new HashSet<>(Arrays.asList(SdkSession.ALICE_NUMBER, SdkSession.BOB_NUMBER, SdkSession.DAVE_NUMBER)), members(group));

        // Dave quits while still logged in; the membership is then checked from Bob's side.
        session.ok(new QuitGroup(), QuitGroup.Params.toParams(group));
        session.switchTo(SdkSession.BOB);
        assertFalse(members(group).contains(SdkSession.DAVE_NUMBER));
    }

    @Test
    public void applicationIsAcceptedByAManager() {
        session.login(SdkSession.DAVE);
        // Dave is not in the seed group, so this is an application rather than an invitation.
        session.ok(new ApplyUserJoinGroup(), ApplyUserJoinGroup.Params.toParams(GROUP, "Let me in"));
        // Bob manages the group.
        session.switchTo(SdkSession.BOB);

        // Bob sees the application because he manages the group; the row is matched by its
        // apply-group event code.
        VerifyInfoTable stored = session.verification("apply-group");
        ApplyGroup apply = (ApplyGroup) GroupMsgParser.getGroupMsgDetail(stored.getData(), stored.getEventCode());
        // Accept takes the applicant's number and the apply code, both read from the parsed
        // notice, together with the group.
        session.ok(new AcceptUserApplyGroup(), AcceptUserApplyGroup.Params.toParams(apply.getUserNumber(), apply.getApplyCode(), GROUP));
        assertTrue(members(GROUP).contains(SdkSession.DAVE_NUMBER));
    }

    @Test
    public void ownerRemovesUpgradesAndDissolves() {
        session.login(SdkSession.ALICE);
        // GroupMemberListActivity removes Carol; GroupInfoActivity makes the group internal to the organisation.
        session.ok(new RemoveMemberFromGroupRequest().removeMemberFromGroup(GROUP, SdkSession.CAROL_NUMBER));
        // Upgrading takes the organisation id ENTER; the check below expects the group's enter id
        // to equal it and its type to become inner.
        session.ok(new UpgradeToInternalGroup(), UpgradeToInternalGroup.Params.toParams(GROUP, SdkSession.ENTER));
        session.switchTo(SdkSession.BOB);

        // Read as Bob, so the changes Alice made must have reached another member.
        GroupInfo info = session.ok(new GetGroupInfoRequest().getGroupInfo(GROUP)).getGroupInfo();
        assertEquals(GroupType.GROUP_TYPE_INNER, info.getGroupType());
        assertEquals(SdkSession.ENTER, info.getEnterId());
        // Carol's removal leaves only Alice and Bob.
        assertEquals(new HashSet<>(Arrays.asList(SdkSession.ALICE_NUMBER, SdkSession.BOB_NUMBER)), members(GROUP));

        session.switchTo(SdkSession.ALICE);
        // Alice dissolves the group; Bob's group list must then be empty, so the seed group must
        // be his only group.
        session.ok(new DissolveGroup(), DissolveGroup.Params.toParams(GROUP));
        session.switchTo(SdkSession.BOB);
        assertTrue(session.ok(new GetGroupList(), null).getResult().isEmpty());
    }

    @Test
    public void managerSettingsReachTheMembers() {
        session.login(SdkSession.ALICE);
        // Carol is made a manager first; the member lookup at the end checks her identity reads
        // ADMIN.
        session.ok(new SetupManagerRequest().setupManager(GROUP, SdkSession.CAROL_NUMBER));
        // ModifyGroupImageFragment sends the name and the avatar; GroupInfoActivity closes invitations.
        session.ok(new EditGroupNameRequest().editGroupName(GROUP, "Core Team"));
        session.ok(new EditGroupAvatarRequest().editGroupAvatar(GROUP, "http://127.0.0.1/group.png"));
        session.ok(new CloseGroupIvitationRequest().closeGroupInvitation(GROUP));
        // Everything below is read back as Carol, so the settings must have reached a member other
        // than the one who made them.
        session.switchTo(SdkSession.CAROL);

        GroupInfo info = session.ok(new GetGroupInfoRequest().getGroupInfo(GROUP)).getGroupInfo();
        assertEquals("Core Team", info.getName());
        assertEquals("http://127.0.0.1/group.png", info.getAvatar());
        assertEquals(GroupOpenInvitation.GROUP_OPEN_INVITATION_DISABLE, info.getOpenInvitation());
        GroupMember carol = session.ok(new GetGroupMemberRequest().getGroupMember(GROUP, SdkSession.CAROL_NUMBER)).getResult();
        assertEquals(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_ADMIN, carol.getMemberIdentity());
    }

    @Test
    public void talkRightsFollowTheSwitchAndTheSpeakersList() {
        // GroupPermsPresenter, as Bob the manager uses it.
        session.login(SdkSession.BOB);
        // Switch value 1 turns talk forbid on for the whole group; Carol, asked about by Bob, then
        // reads as forbidden.
        session.ok(new SetForbidTalkGroup(), SetForbidTalkGroup.Params.toParams(GROUP, 1));
        assertEquals(1, talkStatusOfCarol());
        session.ok(new AddWhiteList(), AddWhiteList.Params.toParams(GROUP, new ArrayList<>(Arrays.asList(SdkSession.CAROL_NUMBER))));
        // The permission answer must show both the all-forbid switch and Carol as the first
        // whitelist entry.
        GroupConversationPermissionResult rights = session.ok(new GroupConversationPermission(), GroupConversationPermission.Params.toParams(GROUP));
        assertEquals(GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_YES, rights.getAllForbitTalk());
        assertEquals(SdkSession.CAROL_NUMBER, rights.getWhitelistResult().get(0).getUserMember());

        // What ChatActivity asks before it lets Carol type.
        session.switchTo(SdkSession.CAROL);
        // After the whitelist, the same query made as Carol returns 0, the value ChatActivity
        // needs before it lets her type.
        assertEquals(0, talkStatusOfCarol());
    }

    @Test
    public void ownerMutesForAWhileAndHandsTheGroupOn() {
        session.login(SdkSession.ALICE);
        // Mutes Carol alone for 600000 ms, that is ten minutes; her status then reads 1.
        session.ok(new ForbidTalkGroupUserRequest().forbidTalkGroupUser(GROUP, SdkSession.CAROL_NUMBER, 600000));
        assertEquals(1, talkStatusOfCarol());
        // Then forbids talk for the whole group for the same 600000 ms.
        session.ok(new ForbidTalkGroupRequest().forbidTalkGroup(GROUP, 600000));
        assertEquals(GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_YES,
                session.ok(new GroupConversationPermission(), GroupConversationPermission.Params.toParams(GROUP)).getAllForbitTalk());
        // More places are paid for: no payment, no places.
        assertEquals(505, session.call(new ExpandGroupRequest().expandGroup(GROUP, 100, "none")).getResultCode());
        // The expansion above goes through call rather than ok, because ok would fail on its
        // non-200 code. Ownership then passes to Bob, whose identity must read SUPER.
        session.ok(new TransferGroupRequest().transferGroup(GROUP, SdkSession.BOB_NUMBER));
        assertEquals(GroupMemberIdentity.GROUP_MEMBER_IDENTITY_SUPER,
                session.ok(new GetGroupMemberRequest().getGroupMember(GROUP, SdkSession.BOB_NUMBER)).getResult().getMemberIdentity());
    }

    private int talkStatusOfCarol() {
        // Asked as whichever account is logged in; the tests expect 1 while Carol may not talk and
        // 0 once she may.
        return session.ok(new UserTalkStatusGroup(), UserTalkStatusGroup.Params.toParams(GROUP, SdkSession.CAROL_NUMBER)).getResult().getForbidTalk();
    }

    @Test
    public void reminderAndNoticeChoicesAreEachMembersOwn() {
        session.login(SdkSession.CAROL);
        // As in the list test, the list goes through the app's own subscriber; the test waits for
        // the database row before reading the cached GroupBean.
        new GetGroupList(JobExecutor.getInstance(), UIThread.getInstance()).execute(new GetGroupSubscriber(), null);
        session.until(() -> DaoFactory.getInstance().getGroupDao().loadByGroupNumber(GROUP));
        GroupBean group = GroupCacheManager.getInstance().getGroup(GROUP);
        // GroupInfoActivity's "do not disturb" switch.
        new CancelReminder().execCancelReminder(group);
        // The reminder change lands asynchronously, so the bean's isReminder flag is polled;
        // returning null keeps until waiting.
        session.until(() -> group.isReminder ? true : null);
        // GroupNoticeSetPresenter's "tell me when someone joins" switch.
        session.ok(new JoinGroupNoticeStatus(), JoinGroupNoticeStatus.Params.toParams(GROUP, GroupNotifyState.DISABLED));
        GroupNoticeActionSetsResult notices = session.ok(new GroupNoticeSetResult(), GroupNoticeSetResult.Params.toParams(GROUP));
        // After disabling, the action of type 1 must read 0 and every other action must still read
        // 1.
        for (GroupNoticeActionSet set : notices.getGroupNoticeActionSets()) {
            assertEquals(set.getActionType() == 1 ? 0 : 1, set.getNotify_state());
        }
        assertEquals(Reminder.REMINDER_NO, session.ok(new GetGroupInfoRequest().getGroupInfo(GROUP)).getGroupInfo().getReminder());

        session.switchTo(SdkSession.BOB);
        // Bob's reminder stays YES, so Carol's choice applies to her alone.
        assertEquals(Reminder.REMINDER_YES, session.ok(new GetGroupInfoRequest().getGroupInfo(GROUP)).getGroupInfo().getReminder());
    }

    /** The members of a group as GroupMemberListActivity loads them, a moment after the app's own refresh. */
    private Set<Integer> members(int group) {
        // The SDK takes the same query again only after 1 s, so 1100 ms pass first; sooner, a list
        // from before the change could come back.
        session.run(1100);
        Set<Integer> numbers = new HashSet<>();
        for (GroupMember m : session.ok(new GetGroupMembers(), GetGroupMembers.Params.toParams(group)).getResult()) {
            // Only member numbers are kept, so tests compare sets regardless of order.
            numbers.add(m.getUserMember());
        }
        return numbers;
    }
}
