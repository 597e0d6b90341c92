/*
 * Lets the user pick members either to start a new group or, when the launching intent sets the
 * add flag, to invite them into an existing group. initData preselects users passed in the intent
 * and reads the mode and the group id. In add mode, onSureBtnClick shows a loading dialog and
 * publishes the selection; otherwise it defers to the parent flow. The SURE_CHOOSE_EVENT handler
 * then drops users already in the group and sends one invite request for the rest. The reply
 * decides whether to record per-user failures, remove a vanished group locally, or leave the
 * screen open.
 */
package cn.calnotra.activitys.group;

import android.content.Intent;
import android.os.Bundle;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.SelectSetUtil;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.group.InviteUserJoinGroup;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.handler.result.InviteGroupsResult;
import pro.simba.imsdk.request.service.groupservice.InviteUsersJoinGroupRequest;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Subscriber;

public class SelectUserCreateGroupActivity extends SelectUserActivity
{
	/**
	 * Intent extra keys read in initData; a caller sets the add flag to true and supplies the
	 * group id to switch to the invite path.
	 */
	public static final String NAME_ISADD = "isAdd";
	public static final String NAME_GROUPID = "groupId";
	/**
	 * Chooses the path in onSureBtnClick: false defers to the parent, true invites into groupId.
	 * groupId stays 0 when the extra is absent, and addmemberToGroup stops whenever the local
	 * group lookup finds nothing.
	 */
	boolean isAddNewMember = false;
	long groupId = 0;
	
	private InviteUserJoinGroup mInviteUserJoinGroup;

	GetDataListener myListener;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mInviteUserJoinGroup = new InviteUserJoinGroup();
	}

	@Override
	protected void initData()
	{
		super.initData();
		// This listener puts the chosen members into the result intent under "members", sets
		// RESULT_OK and closes the screen.
		myListener = new GetDataListener(){
			@Override
			public void ReturnAndClose(ArrayList<SelectMemberItem> members)
			{
				Intent in = new Intent();
				in.putExtra("members", members);
				setResult(RESULT_OK, in);
				finish();
			}
		};
		// Errors while reading the intent, including Error subclasses, are only logged, so any
		// values not yet read keep their defaults (create mode, groupId 0).
		try
		{

			if(null != getIntent())
			{
				//添加人员选择
				long[] userids = getIntent().getLongArrayExtra("userids");
				// Each passed id is added to the selection set before the user makes any choice,
				// so those users are part of the selection from the start.
				if(null != userids)
				{
					for (long userid : userids)
					{
						mSelectSet.add(SelectMemberItem.obtainUserMember(userid));
					}
				}
				
				isAddNewMember  = getIntent().getBooleanExtra(NAME_ISADD, false);
				groupId         = getIntent().getLongExtra(NAME_GROUPID, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Error e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSureBtnClick()
	{
		// Checked first so that no dialog or selection work starts while offline.
		if (!NetWorkUtils.isAvailable(getActivity()))
		{
			ToastUtils.display(getActivity(), getString(R.string.network_disconnect));
			return;
		}
		// Nothing happens when the set is missing or its count check fails.
		if( null != mSelectSet  && mSelectSet.checkDeptAndUserCount())
		{
			if(!isAddNewMember)
			{
				super.onSureBtnClick();
			}
			else
			{
				// The dialog stays up until the SURE_CHOOSE_EVENT handler dismisses it.
				showLoadingDialog();
				SelectSetUtil.setAllSelectedList(mSelectSet);
			}
		}
	}

	@Override
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SureSelectedEvent event)
	{
		if(event != null)
		{
			// Only SURE_CHOOSE_EVENT is handled; the dialog is dismissed even when no user was
			// picked, and in that case no request is sent.
			switch (event)
			{
			case SURE_CHOOSE_EVENT:
				dismissLoadingDialog();
				if( mSelectSet.hasSelectedUser() )
				{
					addmemberToGroup();
				}
				break;
			default :
				break;
				
			}
		}	
	}

    /**
     * 调用sdk 进行添加群成员
     */
    private void addmemberToGroup() {

        // A failed count check, or a group missing from the local database, ends the call silently
        // with no toast.
        if (!mSelectSet.checkChooseUserCount()) {
            return;
        }

        GroupTable groupTable = PersonDaoManager.getInstance().getSession().getGroupTableDao().load(groupId);
        if (groupTable == null) {
            return;
        }
        GroupBean group = GroupDataMapper.transGroupBean(groupTable);

        List<GroupMemberTable> groupMemberTables = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(
                GroupMemberTableDao.Properties.GroupNumber.eq(group.gid)).list();
        if (groupMemberTables == null) {
            return;
        }

        List<GroupRelationBean> list_grbean = GroupDataMapper.transformGroupRelationBean(groupMemberTables);
        List<SelectMemberItem> selectUsers = new ArrayList<>();
        List<Long> checkIdList = new ArrayList<>();
        ArrayList<Integer> addUsers = new ArrayList<>();
        // Collects the ids of current members so that selected users already in the group are
        // filtered out below; with members {1,2} and selection {2,3}, only user 3 is invited.
        for (GroupRelationBean b : list_grbean) {
            checkIdList.add(b.userid);
        }
        for (int i =0; i < mSelectSet.getAllSelectSetCount(); i++) {
           SelectMemberItem item = mSelectSet.getAllSelectUserList().get(i);
            if (item != null && item.userid != 0) {
                // A selected user is also dropped when no local user record is found or its id is
                // 0; selectUsers and addUsers grow together, one entry each per invitee.
                UserInfoBean user = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchByUserId(item.userid));
                if (user != null && !checkIdList.contains(user.userid) && user.userid != 0) {
                    selectUsers.add(item);
                    addUsers.add((int) user.userid);
                }
            }
        }
        // One request covers the whole batch, with the group id narrowed to int and an empty third
        // argument; the subscription is registered through addSubscribe.
        addSubscribe(new InviteUsersJoinGroupRequest().inviteUsersJoinGroup(
                (int) groupId, addUsers, "").subscribe(new Subscriber<InviteGroupsResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(getActivity(), "添加成员失败，请重试");

            }

            @Override
            public void onNext(InviteGroupsResult inviteGroupResult) {
                if (inviteGroupResult != null) {
                    ToastUtils.display(getActivity(), inviteGroupResult.getResultMessage());
                    // The server message is shown for every non-null reply; code 200 goes on to
                    // per-user checks, 502 means the group no longer exists, and any other code
                    // leaves the screen open.
                    switch (inviteGroupResult.getResultCode()) {
                        case 200:
                            checkInviteUsersJoinGroupResult(inviteGroupResult, groupId, selectUsers);
                            break;
                        // 群组已不存在
                        case 502:
                            // Local group data is removed and other screens are notified through
                            // QuitGroupEvent before this screen closes.
                            GroupManager.deleteGroup(groupId);
                            EventBus.getDefault().post(new QuitGroupEvent(groupId));
                            finish();
                            break;
                        default:
                            break;
                    }

                } else {
                    ToastUtils.display(getActivity(), "添加成员失败，请重试");
                }
            }
        }));

    }

    /**
     * The screen closes whether or not failures occurred; an empty per-user list means there is
     * nothing to report.
     */
    private void checkInviteUsersJoinGroupResult(InviteGroupsResult inviteGroupResult, long groupId, List<SelectMemberItem> selectMemberItemList) {
        if (!TextUtil.isEmptyList(inviteGroupResult.getResult())) {
            List<SelectMemberItem> failSelectMemberItemList = getJoinFailUserList(inviteGroupResult.getResult(), selectMemberItemList);
            //当该列表不为空，则生成邀请拒绝消息
            if (!TextUtil.isEmptyList(failSelectMemberItemList)) {
                SimbaMessageGenerator.generatorInviteFailedMsg(groupId,failSelectMemberItemList);
            }
        }
        finish();
    }

    private List<SelectMemberItem> getJoinFailUserList(ArrayList<InviteGroupResult> failUserList, List<SelectMemberItem> selectMemberItemList) {
        List<SelectMemberItem> failSelectMemberItemList = new ArrayList<>();
        // Each per-user result with a code other than 200 counts as a failure and is mapped back
        // to the chosen item; a lookup miss adds null to the list.
        for (InviteGroupResult inviteGroupResult : failUserList) {
            if (inviteGroupResult.getResultCode() != 200) {
                SelectMemberItem failUser = getSelectMemberItemByUserId(inviteGroupResult.getUserNumber(), selectMemberItemList);
                failSelectMemberItemList.add(failUser);
            }
        }
        return failSelectMemberItemList;

    }

    private SelectMemberItem getSelectMemberItemByUserId(int userId, List<SelectMemberItem> selectMemberItemList) {
        SelectMemberItem backItem = null;
        for (SelectMemberItem selectMemberItem : selectMemberItemList) {
            // Compares the long item id with the int user number, and the first match wins.
            if (selectMemberItem.userid == userId) {
                backItem = selectMemberItem;
                break;
            }
        }
        return backItem;
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != mInviteUserJoinGroup) {
			mInviteUserJoinGroup.unsubscribe();
		}
	}

	public interface GetDataListener{
		void ReturnAndClose(ArrayList<SelectMemberItem> mselectedList);
	}
}
