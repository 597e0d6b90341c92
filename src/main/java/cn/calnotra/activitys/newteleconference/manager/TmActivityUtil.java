/*
 * Static helpers for the teleconference screens. They open the history and member-picker screens,
 * and first reset or read the participant lists in TmCache so each screen starts from the right
 * data. They also keep a list of weak references to activities that can be finished together, and
 * broadcast a close-float-view action. isMeeting asks the server for conferences and posts the
 * answer on EventBus as a HistoryEvent or a MeetingStateEvent. If the request fails, it resets
 * TmCurrnetStateNew instead.
 */
package cn.calnotra.activitys.newteleconference.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.calnotra.activitys.newteleconference.api.TeleconferenceService;
import cn.calnotra.activitys.newteleconference.bean.httpbeans.AllConferencesBean;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.HistoryEvent;
import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.MeetingStateEvent;
import cn.calnotra.activitys.newteleconference.net.httpRequest.HttpWork;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.newteleconference.rx.RxSubscriber;
import cn.calnotra.activitys.newteleconference.ui.HistoryConfActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.selectmember.adapter.SelectTmMemberActivity;
import cn.calnotra.util.ToastUtils;

import com.ta.utdid2.android.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TmActivityUtil {

	/**
	 * 进入历史界面
	 * 
	 * @param context
	 */
	public static void toTmHistoryActivity(Context context) {
		// A null context does nothing, so no list in TmCache is reset.
		if (context != null) {
			// 清理数据
			TmCache.initContactBeansForStartTm(false);
			// This must follow initContactBeansForStartTm(false). The start list then holds at
			// most the current user, and initChooseTmPersonData drops the first entry, so the
			// choose list ends up empty.
			TmCache.initChooseTmPersonData();
			Intent intent = new Intent(context, HistoryConfActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 跳转到选人界面
	 *
	 * @param context
	 * @param isForInviteNew 是否为新加人的请求，否则就是初始创建或者编辑
	 */
	public static void toSelectTmMemberActivityForResult(Activity context, boolean isForInviteNew, int towhere) {
		if (context != null) {
			// In invite mode this stays null, and the choose list is cleared instead of being
			// shown as already selected.
			List<MemberStateBean> list_selected = null;
			if (isForInviteNew) {
				// 为新增人初始化
				TmCache.getChooseTmPersonData().clear();
			} else {
				// This is the live list object from TmCache, so the loop below reads whatever the
				// last edit left in it.
				list_selected = TmCache.getChooseTmPersonData();
			}
			Intent intent = new Intent();
			intent.setClass(context, SelectTmMemberActivity.class);
			ArrayList<SelectMemberItem> list_item = new ArrayList<>();
			ArrayList<SelectMemberItem> list_TMing = new ArrayList<>();
			ArrayList<SelectMemberItem> disableListUser = new ArrayList<>();
			// Invite mode puts the people already in the conference (the start list) under
			// "enable_select_items". Edit mode puts only the current user under that key, and the
			// earlier picks under "select_items".
			if (isForInviteNew) {
				// 为新增人员，不能选择进行对话的人员，只要存入正在进行对话的人员列表即可
				List<MemberStateBean> list_in = TmCache.getListBeanForStartTm();
				if (list_in != null) {
					for (MemberStateBean info : list_in) {
						UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(
								info.getSimbaID());
						SelectMemberItem selectItem;
						// A cached user with a nonzero userid becomes a user member by id; anyone
						// else is built from the bean's own fields.
						if (user != null && user.userid != 0) {
							// 是自己的好友
							selectItem = SelectMemberItem.createUserMember(info
									.getSimbaID());
						} else {
							selectItem = SelectMemberItem
									.createByMemberStateBean(info);
						}
						list_TMing.add(selectItem);
					}
				}
				// Invite mode sends "max" 32 and "requestCode" 1. Edit mode sends "requestCode" 2
				// and no "max" extra.
				intent.putExtra("max", 32);
				intent.putExtra("requestCode", 1);
				intent.putParcelableArrayListExtra("enable_select_items", list_TMing);
			} else {
				if (list_selected != null) {
					for (MemberStateBean contact : list_selected) {
						SelectMemberItem selectItem;
						// A simba id of 0 means getFromHistory found no user id for that mobile,
						// so the item is built from the bean.
						if (contact.getSimbaID() == 0) {
							// 非自己的好友
							selectItem = SelectMemberItem
									.createByMemberStateBean(contact);
						} else {
							// 是自己的好友
							selectItem = SelectMemberItem
									.createUserMember(contact.getSimbaID());
						}
						list_item.add(selectItem);
					}
				}
				// The current user's own id is the single entry under "enable_select_items" in
				// edit mode.
				disableListUser.add(SelectMemberItem.createUserMember(GlobalVarData
						.getInstance().getUserid()));
				intent.putParcelableArrayListExtra("enable_select_items", disableListUser);
				intent.putParcelableArrayListExtra("select_items", list_item);
				intent.putExtra("requestCode", 2);
			}
			intent.putExtra("contact_type", 3);
			intent.putExtra("isforresult", isForInviteNew);
			// Any towhere other than 1 is sent as 0.
			if (towhere == 1) {
				intent.putExtra("to_where", 1);
			} else {
				intent.putExtra("to_where", 0);
			}
			// The request code is 0 in both modes; the mode is carried by the "requestCode" extra
			// instead.
			context.startActivityForResult(intent, 0);
		}
	}

	public static String getReserveActivityDataKey() {
		return "key_data";
	}

	/**
	 * Returns null when the intent has no "tmCid" extra.
	 */
	public static String getManagerActivityIntentTmCid(Intent intent) {
		String id = intent.getStringExtra("tmCid");
		return id;
	}

	/**
	 * Returns null when the intent has no "cid" extra.
	 */
	public static String getManagerActivityIntentCid(Intent intent) {
		String id = intent.getStringExtra("cid");
		return id;
	}

	/**
	 * Weak references let registered activities be garbage collected. A collected entry stays in
	 * the list as a reference whose get() returns null.
	 */
	private static List<WeakReference<Activity>> stack = new ArrayList<>();

	/**
	 * 添加当前activity
	 *
	 * @param activity
	 */
	public static void put(Activity activity) {
		WeakReference<Activity> ref = new WeakReference<Activity>(activity);
		// No duplicate check: putting the same activity twice gives two entries, and poll removes
		// only one of them.
		stack.add(ref);

	}

	/**
	 * 从栈中移除指定的Activity
	 *
	 * @param activity
	 */
	public static void poll(Activity activity) {

		if (stack == null) {
			return;
		}

		Iterator<WeakReference<Activity>> it = stack.iterator();

		while (it.hasNext()) {
			WeakReference<Activity> ref = it.next();
			// Entries whose activity was collected are skipped, not removed. Returning right after
			// remove stops the loop once the list has changed.
			if (ref != null && ref.get() != null && ref.get().equals(activity)) {
				stack.remove(ref);
				return;
			}

		}

	}


	public static void clear() {

		if (stack == null) {
			return;
		}

		Iterator<WeakReference<Activity>> it = stack.iterator();

		while (it.hasNext()) {
			WeakReference<Activity> ref = it.next();
			// Every live activity is finished, but no entry is removed here, so the list keeps its
			// references.
			if (ref != null && ref.get() != null) {
				ref.get().finish();
			}

		}

	}

	/**
	 * 发送关闭浮窗的广播
	 */
	public static void sendCloseFloatView() {
		Intent intent = new Intent();
		// Only the action is set; the broadcast carries no extras.
		intent.setAction("com.brameto.conference.closefloatview");
		SimbaApplication.mContext.sendBroadcast(intent);
	}


	/**
	 * Calls getAll with the login token and the fixed arguments 1, 1, 15. If HttpWork cannot
	 * create the service, nothing is requested and no event is posted.
	 */
	public static void isMeeting(final boolean isHistory) {
		TeleconferenceService teleconferenceService = HttpWork.getInstance().create(TeleconferenceService.class);
		if (teleconferenceService != null) {
			RxManager.getInstance().addSubscription(
					RxManager.getInstance().doSubscribe1(teleconferenceService.getAll(AotImCom.getInstance().getToken(), 1, 1, 15)
							, new RxSubscriber<AllConferencesBean>(false) {
						@Override
						protected void _onNext(AllConferencesBean s) {

							if (isHistory) {
								HistoryEvent hisState;
								// A non-empty result marks the state true and takes the id from
								// the first entry only. For example, a first tmConfId of 42 gives
								// confID "42". An empty list posts false with no id.
								if (s.getResultList().size() > 0) {
									hisState = new HistoryEvent(true);
									hisState.setConfID("" + (s.getResultList().get(0).getTmConfId()));
								} else {
									hisState = new HistoryEvent(false);
								}
								EventBus.getDefault().post(hisState);
							} else {
								MeetingStateEvent state;
								if (s.getResultList().size() > 0) {
									state = new MeetingStateEvent(true);
									state.setConfID("" + (s.getResultList().get(0).getTmConfId()));
								} else {
									state = new MeetingStateEvent(false);
								}
								EventBus.getDefault().post(state);
							}
						}

						@Override
						protected void _onError() {
							// No event is posted on error. The toast text depends on whether the
							// device has a network connection, and then the shared conference
							// state is reset.
							if (!NetworkUtils.isConnectInternet(SimbaApplication.mContext)) {
								Toast.makeText(SimbaApplication.mContext, "网络异常!", Toast.LENGTH_SHORT).show();
							} else {
								ToastUtils.display(SimbaApplication.mContext, "服务不可用，请稍后再试");
							}
							TmCurrnetStateNew.getInstance().stateClear();
						}
					}));
		}

	}


}
