/*
 * Drives friend operations end to end on a fresh SdkSession, which logs seed accounts in and out
 * as the app does and turns the main looper until each answer arrives. Each test logs in one
 * account and sends requests through interactors, request builders or the remote data source via
 * session.ok, which fails unless the answer's code is 200. Most tests then switch accounts to
 * check the effect from the other side. Friend data is checked both in the server's list answers
 * and in the FriendTable rows the app stores, which friendIn reads.
 */
package pro.simba.imsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calnotra.db.DaoFactory;
import pro.simba.data.source.friendgroup.remote.FriendGroupRemoteDataSource;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.interactor.friendgroup.ApplyForFriend;
import pro.simba.domain.interactor.friendgroup.EditFriendAlias;
import pro.simba.domain.interactor.friendgroup.GetFriendGroupList;
import pro.simba.domain.interactor.friendgroup.RemoveFriend;
import pro.simba.domain.interactor.friendgroup.SearchFriend;
import pro.simba.domain.notify.parser.friend.FriendMsgParser;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriend;
import pro.simba.imsdk.handler.result.SearchFriendResult;
import pro.simba.imsdk.request.service.friendservice.AddFriendGroupRequest;
import pro.simba.imsdk.request.service.friendservice.EditFriendGroupRequest;
import pro.simba.imsdk.request.service.friendservice.RemoveFriendGroupRequest;
import pro.simba.imsdk.request.service.friendservice.TransferFriendToGroupRequest;
import pro.simba.imsdk.types.FriendInfo;

/** Searching, asking, accepting, listing, naming and removing friends, through FriendService. */
@RunWith(RobolectricTestRunner.class)
public class FriendServiceTest {
    /**
     * Rebuilt before every test by start(), so each test must log in before its first call.
     */
    private SdkSession session;

    @Before
    public void start() {
        session = new SdkSession();
    }

    @Test
    public void friendRequestIsAcceptedInTheOtherAccount() {
        session.login(SdkSession.ALICE);
        // The assertion takes the first hit, so the search for "dave" must return Dave's account
        // first.
        SearchFriendResult found = session.ok(new SearchFriend(), SearchFriend.Params.toParams("dave"));
        assertEquals(SdkSession.DAVE_NUMBER, found.getResult().get(0).getUserNumber());
        session.ok(new ApplyForFriend(), ApplyForFriend.Params.toParams(SdkSession.DAVE_NUMBER, "Hello Dave", 1));
        // switchTo logs Alice out and Dave in, so the request is now seen from the receiving
        // account.
        session.switchTo(SdkSession.DAVE);

        // The request waits in Dave's verification box; he agrees there (SysMsgAdapter).
        VerifyInfoTable stored = session.verification("apply-friend");
        // The stored row holds the notice's raw data and event code, and the parser turns them
        // back into an entity; the cast to ApplyFriend holds because verification matched the
        // apply-friend code.
        ApplyFriend request = (ApplyFriend) FriendMsgParser.getFriendMsgDetail(stored.getData(), stored.getEventCode());
        assertEquals(SdkSession.ALICE_NUMBER, request.getUserNumber());
        // Acceptance goes straight to the remote data source with the apply code and the
        // applicant's number narrowed to int; the final 0 is passed as given.
        session.ok(FriendGroupRemoteDataSource.getInstance().acceptUserApplyFriend(request.getApplyCode(), (int) request.getUserNumber(), 0));

        // Still logged in as Dave, so his stored friend list must now hold Alice; friendIn reloads
        // the list first.
        assertEquals("Alice", friendIn(SdkSession.ALICE_NUMBER).getNickName());
        session.switchTo(SdkSession.ALICE);
        // The friendship is checked from both sides: after switching back, Alice's stored list
        // must hold Dave.
        assertEquals("Dave", friendIn(SdkSession.DAVE_NUMBER).getNickName());
    }

    @Test
    public void aliasGroupNameAndRemoval() {
        session.login(SdkSession.ALICE);
        // Bob is already Alice's friend in the seed data; the alias is read back through the
        // friend group list below.
        session.ok(new EditFriendAlias(), EditFriendAlias.Params.forParams(SdkSession.BOB_NUMBER, "Bobby"));
        // ModifyFriendGroupActivity renames the default group.
        session.ok(new EditFriendGroupRequest().editFriendGroup(1, "Colleagues"));
        // The new group's id comes from the add answer and is reused for the transfer, the check
        // and the removal.
        int work = session.ok(new AddFriendGroupRequest().addFriendGroup("Work")).getFriendGroupId();
        session.ok(new TransferFriendToGroupRequest().transferFriendToGroup(work, SdkSession.BOB_NUMBER));
        FriendInfo bob = null;
        // Bob's entry is found by number; if he is missing, bob stays null and the next assertion
        // throws.
        for (FriendInfo f : session.ok(new GetFriendGroupList(), null).getResult()) {
            if (f.getFriendNumber() == SdkSession.BOB_NUMBER) bob = f;
        }
        assertEquals("Bobby", bob.getFriendAlias());
        assertEquals(work, bob.getFgroupId());
        // The Work group is removed while Bob is still in it; only the success code is checked.
        session.ok(new RemoveFriendGroupRequest().removeFriendGroup(work));

        session.ok(new RemoveFriend(), RemoveFriend.Params.toParams(SdkSession.BOB_NUMBER, (short) 1));
        session.switchTo(SdkSession.BOB);
        // Read from Bob's side, his friend list must be empty, so Alice must have been his only
        // friend in the seed data.
        assertTrue(session.ok(new GetFriendGroupList(), null).getResult().isEmpty());
    }

    @Test
    public void theFriendListKeepsEachFriendsEmail() {
        session.login(SdkSession.ALICE);
        // The email is read from the stored FriendTable row, so it must survive the trip from the
        // list answer into the database.
        assertEquals("bob@example.com", friendIn(SdkSession.BOB_NUMBER).getEmail());
    }

    /** The friend as the contacts list has it in the database once the app has the list. */
    private FriendTable friendIn(int number) {
        session.ok(new GetFriendGroupList(), null);
        // The row may be written after the answer arrives, so until polls the DAO, turning the
        // looper, for up to 20 s until load returns non-null.
        return session.until(() -> DaoFactory.getInstance().getFriendDao().load(number));
    }
}
