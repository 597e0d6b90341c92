/*
 * Checks organisation management from end to end through the enterprise interactors and requests,
 * using SdkSession's accounts. One test creates an organisation, makes it the main one, renames
 * it, searches for it and dissolves it. Another invites a user, who accepts from the stored
 * verification and then leaves. A third manages a department and its members. Directory contents
 * are read after DownloadOneEnterFile, polling the local DAOs with until. switchTo changes the
 * signed-in user between steps so each side sees the other's changes.
 */
package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.db.DaoFactory;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.interactor.enter.AcceptEnterInvite;
import pro.simba.domain.interactor.enter.AddDepartment;
import pro.simba.domain.interactor.enter.AddUserToDept;
import pro.simba.domain.interactor.enter.CanCreateEnter;
import pro.simba.domain.interactor.enter.CreateEnter;
import pro.simba.domain.interactor.enter.DissolveEnter;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.domain.interactor.enter.EditDepartment;
import pro.simba.domain.interactor.enter.EditDeptUserInfo;
import pro.simba.domain.interactor.enter.EditEnterInfo;
import pro.simba.domain.interactor.enter.GetEnterInfo;
import pro.simba.domain.interactor.enter.InviteUserJoinEnter;
import pro.simba.domain.interactor.enter.LeaveEnterFromEnter;
import pro.simba.domain.interactor.enter.LeaveEnterFromUser;
import pro.simba.domain.interactor.enter.RemoveDepartment;
import pro.simba.domain.interactor.enter.RemoveUserFromDept;
import pro.simba.domain.interactor.enter.SetMasterEnter;
import pro.simba.domain.notify.parser.enter.EnterMsgParser;
import pro.simba.domain.notify.parser.enter.entity.InviteEnter;
import pro.simba.imsdk.handler.result.UserEntersResult;
import pro.simba.imsdk.request.service.enterservice.AdvancedSearchEnterRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterUserInfoRequest;
import pro.simba.imsdk.request.service.enterservice.GetUserEntersRequest;
import pro.simba.imsdk.request.service.enterservice.SearchEnterRequest;
import pro.simba.imsdk.service.EnterSearchParam;
import pro.simba.imsdk.types.BuddyIdentity;
import pro.simba.imsdk.types.EnterInfo;

/**
 * Creating, describing, choosing and dissolving organisations; inviting and answering,
 * leaving and removing members, departments and their members, the directory file; through
 * EnterService.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterServiceTest {
    /**
     * ENTER is the organisation SdkSession provides, which has department "3001-2".
     */
    private static final int ENTER = SdkSession.ENTER;
    private SdkSession session;

    @Before
    public void start() {
        session = new SdkSession();
    }

    @Test
    public void createdOrganisationIsStoredChosenRenamedAndDissolved() {
        session.login(SdkSession.DAVE);
        // CreateOrgActivity: may I, create, then load its directory.
        session.ok(new CanCreateEnter(), null);
        // CreateEnter returns the new organisation's id, used for every later call in this test.
        int enter = session.ok(new CreateEnter(), CreateEnter.Params.toParams("Dave Works", "", 2, "http://127.0.0.1/")).getEnterId();
        DownloadOneEnterFile.getInstance().downLoadOneEnter(enter);
        EnterTable stored = session.until(() -> {
            EnterTable t = DaoFactory.getInstance().getEnterDao().search(enter);
            // Returns null while the row is missing or its name is not filled in yet, so until
            // keeps waiting for the download.
            return t == null || t.getEnterName() == null ? null : t;
        });
        assertEquals("Dave Works", stored.getEnterName());
        EnterUserTable founder = session.until(() -> DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(SdkSession.DAVE_NUMBER, enter));
        // The creator is stored as the founder.
        assertEquals(BuddyIdentity.BUDDY_IDENTITY_FOUNDER, founder.getIdentity());

        // EnterInfoActivity makes it the main one; ModifyOrganizationNameActivity renames it.
        session.ok(new SetMasterEnter(), SetMasterEnter.Params.toParams(enter));
        // session.run(1100) comes between setting the main organisation and reading its info.
        session.run(1100);
        EnterInfo info = session.ok(new GetEnterInfo(), GetEnterInfo.Params.toParams(enter)).getResult();
        info.setEnterName("Dave Works Ltd");
        session.ok(new EditEnterInfo(), EditEnterInfo.Params.toParams(info));
        UserEntersResult mine = session.ok(new GetUserEntersRequest().getUserEnters());
        // The user's organisation list reports the created one as the main one.
        assertEquals(enter, mine.getEnterId());
        assertEquals("Dave Works Ltd", mine.getResult().get(0).getEnterName());
        // "works ltd" finds "Dave Works Ltd", so this search matches part of the name and ignores
        // case.
        assertEquals(enter, session.ok(new SearchEnterRequest().searchEnter("works ltd")).getResult().get(0).getEnterId());
        assertEquals(enter, session.ok(new AdvancedSearchEnterRequest().advancedSearchEnter("Dave", new EnterSearchParam())).getResult().get(0).getEnterId());

        session.ok(new DissolveEnter(), DissolveEnter.Params.toParams(enter));
        session.run(1100);
        // After dissolving, Dave belongs to no organisation.
        assertTrue(session.ok(new GetUserEntersRequest().getUserEnters()).getResult().isEmpty());
    }

    @Test
    public void invitedUserJoinsTheDepartmentAndLeaves() {
        session.login(SdkSession.ALICE);
        // SelectContactResultFragment invites by mobile into Sales.
        session.ok(new InviteUserJoinEnter(), InviteUserJoinEnter.Params.toParams(SdkSession.DAVE, "Dave Zhao", ENTER, "3001-2", ""));
        session.switchTo(SdkSession.DAVE);

        // The invite reaches Dave as a stored verification row with event code invite-enter.
        VerifyInfoTable stored = session.verification("invite-enter");
        // The row's data is parsed by its event code; for invite-enter it is an InviteEnter.
        InviteEnter invite = (InviteEnter) EnterMsgParser.getEnterMsgDetail(stored.getData(), stored.getEventCode());
        // What the verification box sends when Dave agrees; the app then loads the directory.
        session.ok(new AcceptEnterInvite(), AcceptEnterInvite.Params.toParams(invite.getEnterId(), invite.getUserNumber(), invite.getInvitationCode()));
        // Waits until the directory shows Dave in the department.
        session.until(() -> DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(ENTER, "3001-2", SdkSession.DAVE_NUMBER));

        // EnterInfoActivity's "leave".
        session.ok(new LeaveEnterFromUser(), LeaveEnterFromUser.Params.toParams(ENTER));
        session.switchTo(SdkSession.CAROL);
        // After Dave leaves, Carol's request for his member info is answered with 500.
        assertEquals(500, session.call(new GetEnterUserInfoRequest().getEnterUserInfo(ENTER, SdkSession.DAVE_NUMBER)).getResultCode());
    }

    @Test
    public void departmentsAndTheirMembersAreManaged() {
        session.login(SdkSession.ALICE);
        // AddDepartmentActivity, EditDepartActivity and EditDepartMemberActivity.
        String dept = session.ok(new AddDepartment(), AddDepartment.Params.toParams(ENTER, "", "Support", 3, "")).getDeptId();
        session.ok(new EditDepartment(), EditDepartment.Params.toParams(ENTER, dept, "Customer Support", 3, ""));
        session.ok(new AddUserToDept(), AddUserToDept.Params.toParams(ENTER, dept, Collections.singletonList((long) SdkSession.BOB_NUMBER)));
        session.ok(new EditDeptUserInfo(), EditDeptUserInfo.Params.toParams(ENTER, dept, "Bob Li", "Support lead", SdkSession.BOB_NUMBER));
        // LeaveEnterFromEnter removes Carol from the organisation.
        session.ok(new LeaveEnterFromEnter(), LeaveEnterFromEnter.Params.toParams(ENTER, SdkSession.CAROL_NUMBER));
        session.switchTo(SdkSession.BOB);

        // Bob's directory, as the app loads it.
        DownloadOneEnterFile.getInstance().downLoadOneEnter(ENTER);
        // Bob's downloaded directory shows the rename and his edited position.
        assertEquals("Customer Support", session.until(() -> DaoFactory.getInstance().getDepartDao().searchDepart(dept, ENTER)).getDeptName());
        assertEquals("Support lead", session.until(() -> DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(ENTER, dept, SdkSession.BOB_NUMBER)).getPosition());
        // Returns true once Carol's member row is gone and null while it remains.
        session.until(() -> DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(SdkSession.CAROL_NUMBER, ENTER) == null ? true : null);

        session.switchTo(SdkSession.ALICE);
        // Bob is removed from the department before the department itself is removed.
        session.ok(new RemoveUserFromDept(), RemoveUserFromDept.Params.toParams(ENTER, dept, Collections.singletonList((long) SdkSession.BOB_NUMBER)));
        session.ok(new RemoveDepartment(), RemoveDepartment.Params.toParams(ENTER, dept));
    }
}
