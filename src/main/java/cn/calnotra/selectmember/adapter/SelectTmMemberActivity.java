/*
 * Configures the member-selection screen for a conference, either to add people to a running one
 * or to start or restart one. initData reads the mode flags from the intent before delegating to
 * the parent, and the search entry is hidden and its handler emptied. The right button runs
 * onSureBtnClick. That checks counts, shows a loading dialog and publishes the selection through
 * SelectSetUtil. The resulting SURE_CHOOSE_EVENT then takes the invite path or the start path.
 * Both paths turn the selected items into MemberStateBean entries in the TmCache lists, post an
 * EventBus event (unless nothing ends up chosen) and finish the screen. Most other overrides only
 * delegate to the parent.
 */
package cn.calnotra.selectmember.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import cn.calnotra.activitys.event.UserStatusEvent;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectMemberAfterEvent;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.SelectMemberStartEvent;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.ui.CloudCallMainActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.SelectSetUtil;
import cn.calnotra.util.TextUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云会议用户选择界面 包括加人和重新发起云会议选择人 SelectUserActivity的子类
 *
 */
public class SelectTmMemberActivity extends SelectUserActivity {

	public static final String NAME_data_back = "data_back";

	public static final int VALUE_REQUEST_CODE_inviteNew = 1;

	/**
	 * true 加人
	 */
	public boolean isForInviteNew = false;

	Dialog noteDialog;

	ProgressDialogBuilder pDialog;

	/**
	 * also use for select member
	 * 0 here
	 * 1(cloudcallactivity)
	 */
	public static final String TO_WHERA = "to_where";
	/**
	 * Read from the TO_WHERA extra; 1 makes the start path open CloudCallMainActivity before
	 * finishing, and any other value just finishes.
	 */
	private int to_where = 0;

	// 发起新云会议
	public static final int VALUE_REQUEST_CODE_createTm = 2;
	public static final String NAME_isInviteNew = "isforresult";

	private final int WHAT_finish = 1;

	// 收到结束消息时关闭加载框并结束界面
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_finish) {
				if (pDialog != null) {
					pDialog.dismiss();
				}
				finish();
			}
		}
	};

	@Override
	protected void initData() {
		// 获取是否是邀请新联系人进入新页面的标记
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to false and 0, which selects the start path and plain
			// finishing.
			isForInviteNew = intent.getBooleanExtra(SelectTmMemberActivity.NAME_isInviteNew, false);
			to_where = intent.getIntExtra(TO_WHERA, 0);
		}
		super.initData();
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		// Hidden here, and handTitleForSearch is overridden empty, so search can neither be opened
		// nor react to title events.
		mRightSearchView.setVisibility(View.GONE);
	}

	// 屏蔽搜索功能
	@Override
	protected void handTitleForSearch(SelectUserTitle event) {
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserStatusEvent event) {
		super.onEventMainThread(event);
	}

	// 在选择Tab滚动时的事件
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ToggleContactEvent event) {
		super.onEventMainThread(event);
	}

	@Override
	protected void onLeftBtnClick() {
		super.onLeftBtnClick();
	}

	@Override
	protected void onRightBtnClick() {
		// Runs the parent's right-button handling first, then this class's confirmation.
		super.onRightBtnClick();
		onSureBtnClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setHeaderDefaultTitle() {
		setHeaderTitle("\u6dfb\u52a0\u4eba\u5458");
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConstant.SelectContactEvent event) {
		super.onEventMainThread(event);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectUserTitle event) {
		super.onEventMainThread(event);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}

	@Override
	public void onSureBtnClick() {
		if (mSelectSet != null) {
			// Only when the count check passes is the dialog shown and the selection published;
			// otherwise the tap has no further effect here.
			if (mSelectSet.checkDeptAndUserCount()) {
				showLoadingDialog();
				// set mselectedset
				SelectSetUtil.setAllSelectedList(mSelectSet);
			}
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SureSelectedEvent event) {

		if (event != null) {
			switch (event) {
				case SURE_CHOOSE_EVENT:
					// Dismissed before any check, so the dialog closes even when nothing is
					// selected or the count check fails.
					dismissLoadingDialog();
					if (mSelectSet.hasSelectedUser()) {

						List<SelectMemberItem> list = mSelectSet.getAllSelectUserList();
						if (mSelectSet.checkChooseUserCount()) {

							// 邀请新联系人
							if (isForInviteNew) {
								handleTmingInviteNew(list);
							} else {
								// 发起云会议 或者 重新发起
								try {
									// Exceptions from the start path are printed and swallowed; if
									// one occurs before finish, the screen stays open.
									handleReadyToTm(list);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

					}
					break;
			}
		}
	}

	/**
	 * 加人 已经在会议中的操作
	 * @param list
	 */
	private void handleTmingInviteNew(List<SelectMemberItem> list) {
		// After the cache is filled, a non-empty chosen list posts SelectMemberAfterEvent and
		// closes; an empty one just closes.
		setChooseTmPersonData(list);
		// 如果有选择人
		if (TmCache.getChooseTmPersonData().size() > 0) {
			// 结束当前界面
			onInviteNew();
		} else {
			finish();
		}
	}

	// 将选择的人保存起来用来弹界面
	private void setChooseTmPersonData(List<SelectMemberItem> list) {
		// Only the chosen list is cleared; each item is also appended to the start list, which
		// keeps its earlier entries.
		TmCache.getChooseTmPersonData().clear();
		for (SelectMemberItem item : list) {
			MemberStateBean temp = new MemberStateBean(item.name, item.number, 2);
			if (item.mType == 2) {
				//手机联系人
				temp.setManualInput(true);
			}
			temp.setSimbaID(item.userid);

			// Applies only to positive ids. The cached nickname replaces the name. An empty or "0"
			// conference number becomes the cached user id. An empty or "0" mobile then copies the
			// conference number. For id 1234 with number "", both become "1234" when the cache has
			// the user. Without a cache entry, the conference number stays "" and the mobile is
			// set to "".
			if (temp.getSimbaID() > 0) {
				UserInfoBean userInfo = UserCacheManager.getInstance().getUserInfoByUserId(temp.getSimbaID());
				if (userInfo != null) {
					temp.setMemberName(userInfo.getNickName());
				}

				// simbaId 有值，但是号码为空或为0时用userid
				if (TextUtil.isEmpty(temp.getConfPhoneNum()) || temp.getConfPhoneNum().equals("0")) {
					if (userInfo != null) {
						temp.setConfPhoneNum(userInfo.userid + "");
					}
				}
				if (TextUtil.isEmpty(temp.getMobile()) || temp.getMobile().equals("0")) {
					//simba人 电话号码空
					temp.setMobile(temp.getConfPhoneNum());
				}
			}
			TmCache.getChooseTmPersonData().add(temp);
			TmCache.getListBeanForStartTm().add(temp);
		}
	}

	/**
	 * 准备开始云会议
	 * @param list
	 * @throws Exception
     */
	private void handleReadyToTm(List<SelectMemberItem> list) throws Exception {
		if (list == null || list.size() == 0) {
			finish();
			return;
		}
		// Taken before setChooseTmPersonData appends, so the loop below scans only the entries
		// that existed earlier.
		int sizebef = TmCache.getListBeanForStartTm().size();
		setChooseTmPersonData(list);


		// 对之前有入会成功状态的bean标记数据
		List<MemberStateBean> listbefore = TmCache.getListBeanForStartTm();
		List<MemberStateBean> listchoosed = TmCache.getChooseTmPersonData();
		int sizecho = listchoosed.size();
		for (int i = 0; i < sizecho; i++) {
			for (int a = 0; a < sizebef; a++) {
				// A chosen member with a nonzero id takes its conference number from an earlier
				// entry with the same id; if several match, the last one wins.
				if (listchoosed.get(i).getSimbaID() != 0 && listbefore.get(a).getSimbaID() == listchoosed.get(i).getSimbaID()) {
					listchoosed.get(i).setConfPhoneNum(listbefore.get(a).getConfPhoneNum());
				}
			}
		}

		// 判断有选择联系人，然后开启云会议
		if (TmCache.getChooseTmPersonData().size() > 0) {

			// Net effect: the start list becomes its old first entry followed by the chosen
			// members, and the chosen list is left as it was. Before: start [H, X], chosen [A, B].
			// After: start [H, A, B], chosen [A, B]. get(0) cannot fail here because
			// setChooseTmPersonData has just appended to the start list.
			TmCache.getChooseTmPersonData().add(0, TmCache.getListBeanForStartTm().get(0));
			TmCache.getListBeanForStartTm().clear();
			TmCache.getListBeanForStartTm().addAll(TmCache.getChooseTmPersonData());
			TmCache.getChooseTmPersonData().remove(0);

			// Posted before any activity is started or this one finishes.
			EventBus.getDefault().post(new SelectMemberStartEvent());
			if (to_where == 1){
				// 跳转到云会议主界面
				Intent intent = new Intent(getActivity(), CloudCallMainActivity.class);
				intent.putExtra("hadChoose", true);
				startActivity(intent);
			}
			finish();
		} else {
			finish();
		}
	}



	/**
	 * 关闭这个页面 之后在CloudcallActivity中增加item
	 */
	public void onInviteNew() {
		new_inviteNewTmMember();
	}

	private void new_inviteNewTmMember() {
		// Posts the event first, then closes the screen.
		EventBus.getDefault().post(new SelectMemberAfterEvent());
		finish();
	}



	@Override
	public void switchSelectContactFragment() {
		super.switchSelectContactFragment();
	}

	@Override
	protected void setHeaderTitle(int titleResid) {
		super.setHeaderTitle(titleResid);
	}

	@Override
	protected void setHeaderTitle(String title) {
		super.setHeaderTitle(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
