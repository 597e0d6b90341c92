/*
 * Keeps the selection state for a member picker on top of a request bean. It toggles single items
 * or whole lists, enforces a user cap in which a department entry counts as its user count, and
 * pushes the running count to the view. analysisRequestComplete must run before any toggle or
 * count, because those paths read mRequestBean. Submitting builds the result on an io thread. It
 * then lists either the selected users and departments, or only users, with departments expanded
 * through the department DAOs and deduplicated via mSelectedUserIdList. Names may then be replaced
 * from the enterprise or user info tables before the view gets the result on the main thread.
 */
package cn.calnotra.selectmember.presenter;

import android.content.Context;

import cn.calnotra.activity.R;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.bean.SelectorDepartmentBean;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorAreaTypeRequestBean;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.bean.response.SelectorDepartmentResponseBean;
import cn.calnotra.selectmember.bean.response.SelectorResponseBean;
import cn.calnotra.selectmember.bean.response.SelectorResult;
import cn.calnotra.selectmember.bean.response.SelectorUserResponseBean;
import cn.calnotra.selectmember.view.IMemberSelectorView;
import cn.calnotra.selectmember.view.imp.SelectedMemberFragment;
import cn.calnotra.selectmember.view.imp.SelectorAreaFragment;
import cn.calnotra.selectmember.view.imp.SelectorDepartmentMemberFragment;
import cn.calnotra.selectmember.view.imp.SelectorFriendListFragment;
import cn.calnotra.selectmember.view.imp.SelectorGroupMemberFragment;
import cn.calnotra.selectmember.view.imp.SelectorSearchFragment;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.person.bean.UserInfoTable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MemberSelectorPresenter
{
	/**
	 * Result code set by getSelectorResult when nothing is selected; the subscriber checks for it
	 * to show the empty hint and report failure.
	 */
	private static final int SUBMIT_FAIL = 100;
	/**
	 * Result code set once the response bean has been fully built; any code other than SUBMIT_FAIL
	 * goes down the success path.
	 */
	private static final int SUBMIT_SUCCESS = 200;
	private IMemberSelectorView mView;
	/**
	 * Set once by analysisRequestComplete and never replaced. Its selected list is the live
	 * selection store that every toggle, count and submit reads.
	 */
	private SelectorRequestBean mRequestBean;
	private Context mContext;
	/**
	 * User ids already placed into the current submit result. getSelectorResult clears it, the two
	 * user conversion helpers append to it, and the expansion code reads it to skip duplicates.
	 * Name reloading then uses it as the id list to look up.
	 */
	private List<Long> mSelectedUserIdList = new ArrayList<>();

	public MemberSelectorPresenter(Context context, IMemberSelectorView view)
	{
		this.mView = view;
		this.mContext = context;
	}

	/**
	 * Maps a selector type to the tag of the fragment that shows it. Types 3 and 4 share the
	 * department fragment, and 6 or any unlisted value leaves tag null.
	 */
	public String getFragmentTAGBySelectorType(int selectorType)
	{
		String tag = null;
		switch (selectorType)
		{
			case 1:
				tag = SelectorAreaFragment.TAG;
				break;
			case 2:
				tag = SelectorGroupMemberFragment.TAG;
				break;
			case 3:
			case 4:
				tag = SelectorDepartmentMemberFragment.TAG;
				break;
			case 5:
				tag = SelectorSearchFragment.TAG;
				break;
			case 7:
				tag = SelectedMemberFragment.TAG;
				break;
			case 8:
				tag = SelectorFriendListFragment.TAG;
				break;
		}
		return tag;
	}

	/**
	 * 改变选中成员的状态(0 未选中, 1 选中)
	 * 
	 * @param itemData
	 */
	public void changeItemState(SelectorMemberBean itemData)
	{

		// Only states 0 and 1 toggle. Any other state leaves the selection alone, but the count
		// below is still pushed to the view.
		if (itemData.getState() == 0)
		{
			changeItemStateToCheck(itemData);
		}
		else if (itemData.getState() == 1)
		{
			changeItemStateToNormalcy(itemData);
		}

		// Runs even when a selection was refused for the cap, so the view always shows the current
		// count after a tap.
		mView.changeSelectedCount(getSelectedMemberUserCount(), mRequestBean.getMaxUsers());
	}

	/**
	 * 获取已选择用户数量(部门按其包含的用户数计算，实际选择用户数不一定等于选择的bean数量)
	 * 
	 * @return
	 */
	private int getSelectedMemberUserCount()
	{
		// Each required member adds exactly one, whatever its type. For example, 2 required
		// members plus a selected user and a selected department with 5 users give 2 + 1 + 5 = 8.
		int count = mRequestBean.getRequiredMemberBeanList().size();
		List<SelectorMemberBean> list = mRequestBean.getSelectedMemberBeanList();
		if (list.size() != 0)
		{
			for (SelectorMemberBean bean : list)
			{
				// 10 为部门类型
				if (bean.getType() == 10)
				{
					// A type 10 bean is cast to SelectorDepartmentBean, so department entries in
					// the selected list must be of that class.
					count += ((SelectorDepartmentBean) bean).getUserCount();
				}
				else
				{
					count += 1;
				}

			}
		}
		return count;
	}

	/**
	 * 改变条目状态为选中状态
	 * 
	 * @param itemData
	 */
	private void changeItemStateToCheck(SelectorMemberBean itemData)
	{
		if (isChangeItemToCheck(itemData))
		{
			itemData.setState(1);
			// A clone goes into the selected list, not itemData itself. Removal therefore cannot
			// go by reference and instead looks the entry up by type, id and enterprise id.
			mRequestBean.getSelectedMemberBeanList().add(itemData.clone());
		}
		else
		{
			// 到达最大选中数
			mView.doHint(mContext.getString(R.string.max_selected_count));
		}
	}

	/**
	 * 改变条目为默认状态
	 * 
	 * @param itemData
	 */
	private void changeItemStateToNormalcy(SelectorMemberBean itemData)
	{
		// The state is reset on the passed bean before the matching clone is looked up and dropped
		// from the selected list.
		itemData.setState(0);
		removeToSelectedList(itemData);
	}

	/**
	 * 清楚已选中列表中的成员
	 * 
	 * @param itemData
	 */
	private void removeToSelectedList(SelectorMemberBean itemData)
	{
		String id = itemData.getId();
		String enterId = getEnterIdBySelectorMemberBean(itemData);

		SelectorMemberBean selectedBean = getSelectMemberByTargetList(id, enterId, itemData.getType(),
				mRequestBean.getSelectedMemberBeanList());
		// When no entry matches, selectedBean is null and remove(null) finds nothing to drop, so
		// the list stays the same.
		mRequestBean.getSelectedMemberBeanList().remove(selectedBean);
	}

	/**
	 * Only department beans carry an enterprise id. For other beans this returns null, so
	 * isSameDepartments is false and matching falls back to the plain id.
	 */
	private String getEnterIdBySelectorMemberBean(SelectorMemberBean itemData)
	{
		String enterId = null;
		if (itemData instanceof SelectorDepartmentBean)
		{
			enterId = ((SelectorDepartmentBean) itemData).getEnterId();
		}
		return enterId;
	}

	/**
	 * 从列表中获取指定的selectorMemberBean
	 * 
	 * @param id
	 * @param enterId
	 * @param type
	 * @param targetList
	 * @return
	 */
	private SelectorMemberBean getSelectMemberByTargetList(String id, String enterId, int type, List<SelectorMemberBean> targetList)
	{
		SelectorMemberBean bean = null;
		// A blank id or an empty list returns null, which the caller hands to remove.
		if (TextUtil.isEmpty(id) || targetList == null || targetList.size() == 0)
		{
			return bean;
		}
		// Entries of another type are skipped first. Among the rest, the first one whose
		// department pair matches or whose id equals wins.
		for (SelectorMemberBean selectorMemberBean : targetList)
		{
			if (selectorMemberBean.getType() != type)
			{
				continue;
			}
			if (isSameDepartments(id, enterId, selectorMemberBean))
			{
				bean = selectorMemberBean;
				break;
			}
			else if (id.equals(selectorMemberBean.getId()))
			{

				bean = selectorMemberBean;
				break;
			}
		}
		return bean;
	}

	private boolean isSameDepartments(String id, String enterId, SelectorMemberBean bean)
	{
		boolean isSame = false;
		// Without both ids there is nothing to compare at department level, so the caller falls
		// back to comparing the id alone.
		if (TextUtil.isEmpty(id) || TextUtil.isEmpty(enterId))
		{
			return isSame;
		}
		// Types 1 and 10 are cast to SelectorDepartmentBean, and both enterprise id and department
		// id must match.
		if (bean.getType() == 1 || bean.getType() == 10)
		{

			SelectorDepartmentBean finalBean = (SelectorDepartmentBean) bean;
			if (enterId.equals(finalBean.getEnterId()) && id.equals(finalBean.getId()))
			{
				isSame = true;
			}
			else
			{
				isSame = false;
			}
		}
		return isSame;
	}

	/**
	 * 是否可以改变条目为选中状态
	 * 
	 * @return
	 */
	private boolean isChangeItemToCheck(SelectorMemberBean itemData)
	{
		// Checks the current total against the cap and then the total after adding the item. With
		// a cap of 10 and 8 selected, a department of 3 users gives 11 and is refused, while a
		// single user gives 9 and is accepted.
		int selectedCount = getSelectedMemberUserCount();
		boolean isChange = selectedCount <= mRequestBean.getMaxUsers() ? true : false;
		if (isChange == true)
		{
			int futureSelectedCount = getSelectedMemberBeanUserCount(itemData);
			isChange = (selectedCount + futureSelectedCount) <= mRequestBean.getMaxUsers() ? true : false;
		}
		return isChange;
	}

	/***
	 * 获取传递过来的selectorMemberBean的用户数量(部门包含用户)
	 * 
	 * @param itemData
	 * @return
	 */
	private int getSelectedMemberBeanUserCount(SelectorMemberBean itemData)
	{
		int count = 0;
		// A department counts as its user count, and anything else counts as one, matching
		// getSelectedMemberUserCount.
		if (itemData.getType() == 10)
		{
			count = ((SelectorDepartmentBean) itemData).getUserCount();
		}
		else
		{
			count += 1;
		}
		return count;
	}

	/**
	 * 解析传递过来的请求Bean
	 * 
	 * @param requestBean
	 */
	public void analysisRequestComplete(SelectorRequestBean requestBean)
	{

		// Only the first request bean is taken; later calls are ignored, so the selection built so
		// far survives.
		if (mRequestBean == null)
		{
			mRequestBean = requestBean;
			initRequest();
		}
	}

	/**
	 * 初始化请求
	 */
	private void initRequest()
	{
		// 初始化已选择成员列表
		initSelectedMemberList();

		// 初始化不可选择成员列表
		initNoSelectMemberList();

		// 初始化必选成员列表
		initRequiredMemberList();

		// 改变已选择成员数量
		changeSelectedMemberCount();
	}

	/**
	 * 初始化已选择成员列表
	 */
	private void initSelectedMemberList()
	{
		// The three init steps swap null lists for empty ones. Later add, size and iteration calls
		// then never meet null, and getSelectedMemberUserCount needs the required list to be
		// non-null before the first count is pushed.
		List<SelectorMemberBean> selectedMemberBeanList = mRequestBean.getSelectedMemberBeanList();
		if (selectedMemberBeanList == null)
		{
			mRequestBean.setSelectedMemberBeanList(new ArrayList<SelectorMemberBean>());
		}
		else
		{
			mRequestBean.setSelectedMemberBeanList(selectedMemberBeanList);
		}
	}

	/**
	 * 初始化不可选择成员列表
	 */
	private void initNoSelectMemberList()
	{
		List<SelectorMemberBean> noSelectMemberBeanList = mRequestBean.getNoSelectMemberBeanList();
		if (noSelectMemberBeanList == null)
		{
			mRequestBean.setNoSelectMemberBeanList(new ArrayList<SelectorMemberBean>());
		}
		else
		{
			mRequestBean.setNoSelectMemberBeanList(noSelectMemberBeanList);
		}
	}

	/**
	 * 初始化必选成员列表
	 */
	private void initRequiredMemberList()
	{
		List<SelectorMemberBean> requiredMemberBeanList = mRequestBean.getRequiredMemberBeanList();

		if (requiredMemberBeanList == null)
		{
			mRequestBean.setRequiredMemberBeanList(new ArrayList<SelectorMemberBean>());
		}
		else
		{
			mRequestBean.setRequiredMemberBeanList(requiredMemberBeanList);
		}
	}

	/**
	 * 改变已选择成员数量
	 */
	private void changeSelectedMemberCount()
	{
		int selectedMemberBeanListSize = 0;
		if (mRequestBean.getSelectedMemberBeanList() != null)
		{
			selectedMemberBeanListSize = mRequestBean.getSelectedMemberBeanList().size();
		}

		// Pushes the starting count, which already covers any preselected and required members
		// supplied in the request.
		mView.changeSelectedCount(getSelectedMemberUserCount(), mRequestBean.getMaxUsers());
	}

	public SelectorRequestBean getRequestBean()
	{
		return mRequestBean;
	}

	/**
	 * 批量改变列表子项状态
	 * 
	 * @param list
	 * @param isCheck
	 *            所在列表全选true 非全选false
	 * @return
	 */
	public boolean changeListState(List<SelectorMemberBean> list, boolean isCheck)
	{
		// isCheck true means the list is currently fully selected, so the call clears it; false
		// means it selects every item.
		boolean isChange = false;
		if (isCheck)
		{
			// 全选
			isChange = changeListStateToNormalcy(list);
		}
		else
		{
			// 不全选
			isChange = changeListStateToCheck(list);
			// isChange is false when the cap check fails or when the list is empty; in both cases
			// the max count hint is shown.
			if (!isChange)
			{
				mView.doHint(mContext.getString(R.string.max_selected_count));
			}
		}
		if (isChange)
		{
			// The count is refreshed only when some state actually changed.
			mView.changeSelectedCount(getSelectedMemberUserCount(), mRequestBean.getMaxUsers());
		}
		return isChange;
	}

	/**
	 * 改变列表选中状态为选中
	 * 
	 * @param list
	 * @return
	 */
	private boolean changeListStateToCheck(List<SelectorMemberBean> list)
	{
		boolean isChange = false;
		if (isListStateChangeToCheck(list))
		{
			isChange = doChangeListStateToCheck(list);
		}
		return isChange;
	}

	private boolean doChangeListStateToCheck(List<SelectorMemberBean> list)
	{
		boolean isChange = false;
		if (list.size() == 0)
		{
		}
		else
		{
			for (SelectorMemberBean bean : list)
			{
				// Every bean in the list is set to 1 and gets a clone appended, whatever state it
				// was in before.
				bean.setState(1);
				mRequestBean.getSelectedMemberBeanList().add(bean.clone());
			}
			isChange = true;
		}
		return isChange;
	}

	/**
	 * 改变列表选中状态为非选中
	 * 
	 * @param list
	 * @return
	 */
	private boolean changeListStateToNormalcy(List<SelectorMemberBean> list)
	{
		boolean isChange = false;
		if (list.size() == 0)
		{
		}
		else
		{
			for (SelectorMemberBean bean : list)
			{
				// Each bean is cleared through the same id lookup as a single tap. The result is
				// true for any non-empty list.
				changeItemStateToNormalcy(bean);
			}
			isChange = true;
		}
		return isChange;
	}

	/**
	 * 是否可以将列表改变成选中状态
	 * 
	 * @return
	 */
	private boolean isListStateChangeToCheck(List<SelectorMemberBean> list)
	{
		// The check is all or nothing. With a cap of 20 and 15 selected, a list of 3 users and a
		// department of 4 needs 15 + 7 = 22, so nothing in it is selected.
		int selectedCount = getSelectedMemberUserCount();
		boolean isChange = selectedCount <= mRequestBean.getMaxUsers() ? true : false;
		if (isChange == true)
		{
			int futureCount = getFutureCheckUserCount(list);
			isChange = (futureCount + selectedCount) <= mRequestBean.getMaxUsers() ? true : false;
		}
		return isChange;
	}

	/**
	 * 获取将要选择的用户数量
	 * 
	 * @param list
	 * @return
	 */
	private int getFutureCheckUserCount(List<SelectorMemberBean> list)
	{
		int count = 0;
		if (list.size() != 0)
		{
			for (SelectorMemberBean bean : list)
			{
				count += getSelectedMemberBeanUserCount(bean);
			}
		}
		return count;
	}

	/**
	 * 提交已选择列表
	 */
	public void submitSelectedList()
	{

		// defer runs getSelectorResult, which reads the database, on the io scheduler only when
		// subscribed. The result is handled on the main thread, where the view is touched.
		Observable.defer(() ->
		{
			SelectorResult result = getSelectorResult();
			return Observable.just(result);
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SelectorResult>()
		{
			@Override
			public void call(SelectorResult selectorResult)
			{
				// SUBMIT_FAIL is returned only when no request bean exists or the selected list is
				// empty.
				if (selectorResult.getCode() == SUBMIT_FAIL)
				{
					mView.doHint(mContext.getString(R.string.selected_member_empty));
					mView.submitSelectedListFail();
				}
				else
				{
					submitSelectedListSuccess(selectorResult);
				}
			}
		});
	}

	private void submitSelectedListSuccess(SelectorResult selectorResult)
	{
		// If the built result has neither users nor departments, the view is told to finish
		// instead of receiving the result.
		if (TextUtil.isEmptyList(selectorResult.getResponseData().getUsers()) && TextUtil.isEmptyList(selectorResult.getResponseData().getDepartments()))
		{
			mView.doFinish();
		}
		else
		{
			mView.submitSelectedListSuccess(selectorResult);
		}
	}

	/**
	 * Synchronized so two submits cannot interleave on the shared id list. Clearing it first makes
	 * each submission dedupe only against its own users.
	 */
	private synchronized SelectorResult getSelectorResult()
	{
		mSelectedUserIdList.clear();
		SelectorResult result = new SelectorResult();
		if (mRequestBean == null || mRequestBean.getSelectedMemberBeanList() == null || mRequestBean.getSelectedMemberBeanList().size() == 0)
		{
			result.setCode(SUBMIT_FAIL);
			return result;
		}
		SelectorResponseBean responseBean = new SelectorResponseBean();
		// The reported count is the cap-style count, with departments counted by their stored user
		// count, not the length of the expanded user list.
		responseBean.setSelectedCount(getSelectedMemberUserCount());
		// In user-only mode departments are expanded into their users. Otherwise departments stay
		// as their own entries next to the users.
		if (mRequestBean.isResponseUserOnly())
		{
			responseBean.setUsers(getSelectedUserList());
		}
		else
		{
			setResponseDepartmentAndUserList(responseBean);
		}

		// Must follow list building, because the name lookup uses the ids recorded in
		// mSelectedUserIdList while users were converted.
		reloadSelectedUserListUserName(responseBean);

		result.setResponseData(responseBean);
		result.setCode(SUBMIT_SUCCESS);
		return result;
	}

	/**
	 * 刷新已选择用户列表用户名称
	 *
	 * @param responseBean
	 */
	private void reloadSelectedUserListUserName(SelectorResponseBean responseBean)
	{
		// Names are replaced only for request type 1 and only when the response has users.
		if (mRequestBean.getType() == 1)
		{
			List<SelectorUserResponseBean> selectedUserList = responseBean.getUsers();
			if (!TextUtil.isEmptyList(selectedUserList))
			{
				// An empty or null map leaves the names from the selection or the enterprise table
				// as they are.
				Map<String, String> reloadSelectedUserNameMap = getReloadSelectedUserListUserNameMap();
				if (reloadSelectedUserNameMap == null || reloadSelectedUserNameMap.size() == 0)
				{
				}
				else
				{
					replayUserNameBySelectedUserList(reloadSelectedUserNameMap, selectedUserList);
				}
			}
		}
	}

	private void replayUserNameBySelectedUserList(Map<String, String> replayNameMap, List<SelectorUserResponseBean> selectedUserList)
	{
		if (replayNameMap == null || replayNameMap.size() == 0)
		{
			return;
		}

		for (SelectorUserResponseBean selectorMemberBean : selectedUserList)
		{
			// Map keys are user ids as decimal strings, the same form the conversion helpers store
			// in userId, so a direct lookup works.
			if (replayNameMap.containsKey(selectorMemberBean.getUserId()))
			{
				selectorMemberBean.setName(replayNameMap.get(selectorMemberBean.getUserId()));
			}
		}
	}

	/**
	 * 获取已选择用户的名称映射，用于重新加载用户名称
	 *
	 * @return
	 */
	private Map<String, String> getReloadSelectedUserListUserNameMap()
	{
		Map<String, String> map;

		// With a single organization, real names from that organization's enterprise user table
		// take priority. Otherwise nicknames come from the user info table.
		if (isSingletonOrganizationArea())
		{
			map = getPriorityEnterUserTableUserNameMap(mSelectedUserIdList);
		}
		else
		{
			map = getUserNickNameMapByUserInfoTable(mSelectedUserIdList);
		}
		return map;
	}

	/**
	 * 从enterUser表中通过用户ID列表获取用户名称列表，如果没有获取完成，然后从用户信息表中获取剩余用户
	 *
	 * @param selectedUserIdList
	 * @return
	 */
	private Map<String, String> getPriorityEnterUserTableUserNameMap(List<Long> selectedUserIdList)
	{
		Map<String, String> userIdAndNameMap;
		// If the request bean is not an area-type bean there is no organization to query, and the
		// null result makes the caller skip renaming.
		if (!(mRequestBean instanceof SelectorAreaTypeRequestBean))
		{
			userIdAndNameMap = null;
		}
		else
		{
			SelectorAreaTypeRequestBean requestBean = (SelectorAreaTypeRequestBean) mRequestBean;
			// isSingletonOrganizationArea has already required exactly one organize id, so the
			// first entry is the only one.
			long enterId = requestBean.getSpecifiedOrganizeIdList().get(0);
			userIdAndNameMap = getUserListByEnterUserTable(selectedUserIdList, enterId);

			// Ids missing from the enterprise table are looked up in the user info table. With 5
			// ids and 3 found, the remaining 2 are queried and any nicknames found are merged in.
			if (userIdAndNameMap.size() != selectedUserIdList.size())
			{
				List<Long> residueUserIdList = getResidueUserIdListByUserResponseBeanList(userIdAndNameMap, selectedUserIdList);
				Map<String, String> userNickNameMap = getUserNickNameMapByUserInfoTable(residueUserIdList);

				if (userNickNameMap.size() > 0)
				{
					userIdAndNameMap.putAll(userNickNameMap);
				}
			}

		}
		return userIdAndNameMap;
	}

	/**
	 * 获取未匹配的用户ID列表
	 *
	 * @param existingUserName
	 * @param selectedUserIdList
	 * @return
	 */
	private List<Long> getResidueUserIdListByUserResponseBeanList(Map<String, String> existingUserName, List<Long> selectedUserIdList)
	{

		// When the enterprise lookup found nothing, the full id list is returned unchanged, so
		// every id goes on to the user info query.
		if (existingUserName.size() != 0)
		{
			List<Long> residueUserIdList = new ArrayList<>();
			for (long userId : selectedUserIdList)
			{
				// Map keys are strings, so each long id is turned into text before the containment
				// check.
				if (!existingUserName.containsKey(userId + ""))
				{
					residueUserIdList.add(userId);
				}
			}
			selectedUserIdList = residueUserIdList;
		}
		return selectedUserIdList;
	}

	/**
	 * 判断是否为单例组织架构
	 *
	 * @return
	 */
	private boolean isSingletonOrganizationArea()
	{
		boolean isSingletonOrganizationArea = false;
		if (mRequestBean.getType() != 1)
		{
			return false;
		}
		if (!(mRequestBean instanceof SelectorAreaTypeRequestBean))
		{
			return false;
		}
		SelectorAreaTypeRequestBean requestBean = (SelectorAreaTypeRequestBean) mRequestBean;
		if (TextUtil.isEmptyList(requestBean.getSpecifiedOrganizeIdList()))
		{
			return false;
		}
		if (TextUtil.isEmptyList(requestBean.getSelectorAreaTypeList()))
		{
			return false;
		}
		// True only when there is exactly one area type, its value is 0, and exactly one organize
		// id is given; every earlier exit returns false.
		if (requestBean.getSelectorAreaTypeList().size() == 1 && requestBean.getSelectorAreaTypeList().get(0).getValue() == 0 && requestBean.getSpecifiedOrganizeIdList().size() == 1)
		{
			isSingletonOrganizationArea = true;
		}
		return isSingletonOrganizationArea;
	}

	/**
	 * 从enterUser表中通过用户ID列表获取用户名称列表
	 *
	 * @param userIdList
	 * @return
	 */
	private Map<String, String> getUserListByEnterUserTable(List<Long> userIdList, long enterId)
	{
		Map<String, String> userIdAndNameMap = new HashMap<>();
		List<EnterUserTable> enterUserTableList = DaoFactory.getInstance().getEnterUserDao().getUserListByEnterIdAndUserIds(enterId, userIdList);
		if (enterUserTableList != null)
		{
			for (EnterUserTable enterUserTable : enterUserTableList)
			{
				// Keyed by the user number as text, to match userId in the response beans.
				userIdAndNameMap.put(enterUserTable.getUserNumber() + "", enterUserTable.getRealName());
			}
		}
		return userIdAndNameMap;
	}

	/**
	 * 从用户信息表中通过用户ID列表获取用户名称列表
	 *
	 * @param userId
	 * @return
	 */
	private Map<String, String> getUserNickNameMapByUserInfoTable(List<Long> userId)
	{
		Map<String, String> userIdAndNameMap = new HashMap<>();
		List<UserInfoTable> userInfoTableList = DaoFactory.getInstance().getUserInfoDao().loadUserListByUserIdList(userId);
		if (!TextUtil.isEmptyList(userInfoTableList))
		{
			for (UserInfoTable userInfoTable : userInfoTableList)
			{
				// Keyed the same way as the enterprise map, so putAll merges both into one id to
				// name lookup.
				userIdAndNameMap.put(userInfoTable.getUserNumber() + "", userInfoTable.getNickName());
			}
		}
		return userIdAndNameMap;
	}

	/**
	 * 设置响应部门和用户列表
	 * 
	 * @param responseBean
	 */
	private void setResponseDepartmentAndUserList(SelectorResponseBean responseBean)
	{
		List<SelectorMemberBean> selectedList = mRequestBean.getSelectedMemberBeanList();
		if (selectedList != null && selectedList.size() != 0)
		{
			List<SelectorUserResponseBean> userList = new ArrayList<>();
			List<SelectorDepartmentResponseBean> departmentResponseBeanList = new ArrayList<>();
			// Type 0 entries become user beans and type 10 entries become department beans without
			// expansion. Any other type is left out of the response.
			for (SelectorMemberBean bean : selectedList)
			{
				// 0 为用户, 10 为部门
				if (bean.getType() == 0)
				{
					SelectorUserResponseBean userResponseBean = selectorMemberBeanToSelectorUserResponseBean(bean);
					userList.add(userResponseBean);
				}
				else if (bean.getType() == 10)
				{
					SelectorDepartmentBean departmentBean = (SelectorDepartmentBean) bean;
					SelectorDepartmentResponseBean departmentResponseBean = selectorDepartmentBeanToSelectorUserResponseBean(departmentBean);
					departmentResponseBeanList.add(departmentResponseBean);
				}
			}
			responseBean.setUsers(userList);
			responseBean.setDepartments(departmentResponseBeanList);
		}
	}

	/**
	 * 获取已选择的用户列表(会请求数据库将部门成员加入到列表中)
	 * 
	 * @return
	 */
	private List<SelectorUserResponseBean> getSelectedUserList()
	{
		List<SelectorUserResponseBean> userList = null;
		List<SelectorMemberBean> selectedList = mRequestBean.getSelectedMemberBeanList();
		if (selectedList != null && selectedList.size() != 0)
		{
			List<SelectorUserResponseBean> collectedUsers = new ArrayList<>();
			for (SelectorMemberBean bean : selectedList)
			{
				if (bean.getType() == 0)
				{
					// A user already added, by an earlier department expansion or a repeated
					// entry, is skipped. Order matters: if department A with users 1, 2 and 3
					// comes first, a later selected user 2 is skipped, and if user 2 comes first,
					// A yields only 1 and 3.
					if (!mSelectedUserIdList.contains(TextUtil.stringToLong(bean.getId())))
					{
						SelectorUserResponseBean userResponseBean = selectorMemberBeanToSelectorUserResponseBean(bean);
						if (userResponseBean != null)
						{
							collectedUsers.add(userResponseBean);
						}
					}
				}
				else if (bean.getType() == 10)
				{
					// The department's users are added after filtering out ids already collected
					// in this submission.
					List<SelectorUserResponseBean> departmentUserList = getDepartmentUserList(bean);
					if (departmentUserList != null && departmentUserList.size() > 0)
					{
						collectedUsers.addAll(departmentUserList);
					}
				}
			}
			userList = collectedUsers;
		}
		// Null only when nothing is selected, a case getSelectorResult has already handled by
		// returning SUBMIT_FAIL.
		return userList;
	}

	private List<SelectorUserResponseBean> getDepartmentUserList(SelectorMemberBean bean)
	{
		List<SelectorUserResponseBean> list = null;
		SelectorDepartmentBean departmentBean = (SelectorDepartmentBean) bean;
		// The department bean keeps its enterprise id as a string. It is parsed to a long here for
		// the DAO queries.
		long enterId = TextUtil.stringToLong(departmentBean.getEnterId());
		DepartmentTable departmentTable = DaoFactory.getInstance().getDepartDao().searchDepart(departmentBean.getId(), enterId);
		List<Long> departmentAllUserIdList = getDepartmentAllUserIdList(departmentTable);

		if (!TextUtil.isEmptyList(departmentAllUserIdList))
		{
			// Users already in the result are dropped before the enterprise user query, so each
			// department adds only new users.
			List<Long> needLoadUserId = getNeedLoadUserIdByTargetUserIdList(departmentAllUserIdList);
			if (!TextUtil.isEmptyList(needLoadUserId))
			{
				list = getDepartmentUserList(needLoadUserId, enterId);
			}
		}
		return list;
	}

	/**
	 * 获取需要加载的用户(从目标列表中筛选不在已选择用户列表中的用户)
	 *
	 * @param targetUserIdList
	 * @return
	 */
	private List<Long> getNeedLoadUserIdByTargetUserIdList(List<Long> targetUserIdList)
	{
		List<Long> needLoadUserId = null;
		// Returns null for an empty input. Otherwise it returns a new list, which may be empty
		// when every id is already collected.
		if (TextUtil.isEmptyList(targetUserIdList))
		{
			return needLoadUserId;
		}
		List<Long> collectedIds = new ArrayList<>();
		for (long userId : targetUserIdList)
		{
			if (!mSelectedUserIdList.contains(userId))
			{
				collectedIds.add(userId);
			}
		}
		needLoadUserId = collectedIds;
		return needLoadUserId;
	}

	/**
	 * 获取部门的所有用户ID(包含下级部门)
	 * 
	 * @return
	 */
	private List<Long> getDepartmentAllUserIdList(DepartmentTable department)
	{
		List<Long> userIdList = null;
		// A department whose memberCounts is 0 returns null at once, and its sub-departments are
		// not visited either.
		if (department == null || department.getMemberCounts() == 0)
		{
			return userIdList;
		}
		List<Long> collectedIds = new ArrayList<>();
		// Direct members come first, followed by the ids gathered from each child department,
		// depth first.
		List<Long> memberUserIds = getDepartmentMemberUserIdList(department);

		List<Long> nextDepartmentUserIds = getDepartmentAllNextDepartmentUserIdList(department);

		if (!TextUtil.isEmptyList(memberUserIds))
		{
			collectedIds.addAll(memberUserIds);
		}

		if (!TextUtil.isEmptyList(nextDepartmentUserIds))
		{
			collectedIds.addAll(nextDepartmentUserIds);
		}

		userIdList = collectedIds;
		return userIdList;
	}

	/**
	 * 获取部门的下级部门用户ID
	 * 
	 * @param department
	 * @return
	 */
	private List<Long> getDepartmentAllNextDepartmentUserIdList(DepartmentTable department)
	{
		List<Long> userIdList;
		// Child departments are found by parent id within the same enterprise, and each is
		// expanded through getDepartmentAllUserIdList, which makes the walk recursive.
		List<DepartmentTable> departmentTableList = DaoFactory.getInstance().getDepartDao().searchDepartmentByParentid(department.getEnterpriseId(), department.getDeptId());

		if (TextUtil.isEmptyList(departmentTableList))
		{
			userIdList = null;
		}
		else
		{
			userIdList = new ArrayList<>();
			for (DepartmentTable departmentTable : departmentTableList)
			{
				List<Long> departmentUserIdList = getDepartmentAllUserIdList(departmentTable);
				if (!TextUtil.isEmptyList(departmentUserIdList))
				{
					userIdList.addAll(departmentUserIdList);
				}
			}
		}
		return userIdList;
	}

	/**
	 * 获取部门成员用户ID列表
	 * 
	 * @param department
	 * @return
	 */
	private List<Long> getDepartmentMemberUserIdList(DepartmentTable department)
	{
		List<Long> userIdList;
		List<DeptMemberTable> deptMemberTableList = DaoFactory.getInstance().getDeptMemberDao().getUserListById(department.getEnterpriseId(), department.getDeptId());

		if (TextUtil.isEmptyList(deptMemberTableList))
		{
			userIdList = null;
		}
		else
		{
			userIdList = new ArrayList<>();
			for (DeptMemberTable deptMemberTable : deptMemberTableList)
			{
				// Only the user numbers are kept; names and avatars are loaded later from the
				// enterprise user table.
				userIdList.add(deptMemberTable.getUserNumber());
			}
		}
		return userIdList;
	}

	/**
	 * 获取部门中的用户列表
	 * 
	 * @param departmentUserIdList
	 * @param enterId
	 * @return
	 */
	private List<SelectorUserResponseBean> getDepartmentUserList(List<Long> departmentUserIdList, long enterId)
	{
		List<SelectorUserResponseBean> list;

		if (departmentUserIdList == null || departmentUserIdList.size() == 0)
		{
			list = null;
		}
		else
		{
			// Users are loaded by enterprise and id list, so ids with no enterprise user row for
			// that enterprise add nothing to the result.
			List<EnterUserTable> enterUserTables = DaoFactory.getInstance().getEnterUserDao().getUserListByEnterIdAndUserIds(enterId, departmentUserIdList);
			list = new ArrayList<>();
			for (EnterUserTable enterUserTable : enterUserTables)
			{
				SelectorUserResponseBean bean = enterUserTableToSelectorUserResponseBean(enterUserTable);
				list.add(bean);
			}
		}

		return list;
	}

	private SelectorUserResponseBean enterUserTableToSelectorUserResponseBean(EnterUserTable enterUserTable)
	{
		SelectorUserResponseBean userResponseBean = new SelectorUserResponseBean();
		// Uses the row's avatar when it is set, otherwise the cached image url for that user
		// number.
		userResponseBean.setAvatar(getUserIconPath(enterUserTable.getAvatar(), enterUserTable.getUserNumber()));
		userResponseBean.setName(enterUserTable.getRealName());
		userResponseBean.setPersonLabel(enterUserTable.getPersonalSignature());
		userResponseBean.setUserId(enterUserTable.getUserNumber() + "");
		// Records the id so later selected users and departments in the same submission skip this
		// user.
		mSelectedUserIdList.add(enterUserTable.getUserNumber());
		return userResponseBean;
	}

	/**
	 * 获取用户头像地址
	 * 
	 * @param userAvatar
	 * @param userId
	 * @return
	 */
	public String getUserIconPath(String userAvatar, long userId)
	{
		String userIconPath = null;

		// A non-empty avatar wins. Otherwise the cached picUrl is used, and the result is null
		// when the cache has no entry.
		if (!TextUtil.isEmpty(userAvatar))
		{
			userIconPath = userAvatar;
		}
		else
		{
			UserImageBean userImage = UserImageCacheManager.getInstance().getUserImage(userId);
			if (userImage != null)
				userIconPath = userImage.picUrl;
		}

		return userIconPath;
	}

	private SelectorUserResponseBean selectorMemberBeanToSelectorUserResponseBean(SelectorMemberBean bean)
	{
		SelectorUserResponseBean userResponseBean = new SelectorUserResponseBean();
		userResponseBean.setAvatar(bean.getImageUrl());
		userResponseBean.setName(bean.getName());
		userResponseBean.setPersonLabel(bean.getDescribe());
		userResponseBean.setUserId(bean.getId());
		// The string id is parsed back to a long to record it, so later department expansion sees
		// this user as already collected.
		mSelectedUserIdList.add(TextUtil.stringToLong(userResponseBean.getUserId()));
		return userResponseBean;
	}

	/**
	 * Copies only id, enterprise id and name. Unlike the user conversions, it does not touch
	 * mSelectedUserIdList.
	 */
	private SelectorDepartmentResponseBean selectorDepartmentBeanToSelectorUserResponseBean(SelectorDepartmentBean bean)
	{
		SelectorDepartmentResponseBean departmentResponseBean = new SelectorDepartmentResponseBean();
		departmentResponseBean.setDepartId(bean.getId());
		departmentResponseBean.setEnterId(bean.getEnterId());
		departmentResponseBean.setDepartName(bean.getName());
		return departmentResponseBean;
	}

	/**
	 * 获取部门成员用户Id列表(排除目标列表中用户id)
	 * 
	 * @param enterId
	 * @param departmentId
	 * @param noInUserIdList
	 * @return
	 */
	private List<Long> getDepartmentUserIdList(long enterId, String departmentId, List<Long> noInUserIdList)
	{
		// Asks the member DAO for the department's members, leaving out the given ids. The result
		// is null when none remain, otherwise a list of their user numbers.
		List<DeptMemberTable> userListById = DaoFactory.getInstance().getDeptMemberDao().getUserListByIdAndNoInUserIdList(enterId, departmentId, noInUserIdList);
		List<Long> userIdList;
		if (userListById == null || userListById.size() == 0)
		{
			userIdList = null;
		}
		else
		{
			userIdList = new ArrayList<>();
			for (DeptMemberTable deptMemberTable : userListById)
			{
				userIdList.add(deptMemberTable.getUserNumber());
			}
		}

		return userIdList;
	}
}
