/*
 * Process-wide static lists that the conference screens share. The start list holds the current
 * user first, then the invited members. The choose list is the start list without that first
 * entry. The current-state list holds the states the SDK reports, and the text-state list is a log
 * with repeats removed. Getters return the live list objects, not copies. Each rebuild of the
 * start list raises a generation counter, so members loaded in the background for an older rebuild
 * are dropped when they arrive.
 */
package cn.calnotra.activitys.newteleconference.manager;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.DialogEvent.EnterConfMainEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.FriendTable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * * 将需要使用的缓存都放到这里来
 */
public class TmCache {
	// 存放将要触发会议的人
	private static List<MemberStateBean> lst_bean_forstartTm = new ArrayList<>();
	//创建时存放选中的人数
	private static List<MemberStateBean> lst_bean_forChooseTmPerson = new ArrayList<>();
	// 当前人员的状态列表
	private static List<MemberStateBean> lst_bean_forCurrentState = new ArrayList<>();
	// 会议中的相关文字状态
	private static List<MemberStateBean> allTextState = new ArrayList<>();
	// 每次重建发起列表时递增，用于丢弃之前未完成的异步结果
	private static int startTmGeneration = 0;

	/**
	 * 初始化那个发起会议的人员列表
	 *
	 * @param isme 是否以自己的状态加入
	 */
	public static void initContactBeansForStartTm(boolean isme) {
		lst_bean_forstartTm.clear();
		// Raising the counter makes any getFromHistory or getFromSelect result still pending
		// discard its members.
		startTmGeneration++;
		UserInfoBean userInfobean = GlobalVarData.getInstance().getCurrentUser();
		// With no current user the start list stays empty, so later remove(0) calls in
		// initChooseTmPersonData drop a real member.
		if (userInfobean != null) {
			String configTmAttendNumber = SharePrefs.getTmAttendNumber("" + GlobalVarData.getInstance().getCurrentSimbaId());
			MemberStateBean me;
			// With no configured attend number, the user's userid, as a string, is used as the
			// phone number.
			if (TextUtil.isEmpty(configTmAttendNumber)) {
				me = new MemberStateBean(userInfobean.getNickName(),
						"" + userInfobean.userid, 1);
			} else {
				me = new MemberStateBean(userInfobean.getNickName(),
						configTmAttendNumber, 1);
			}
			// sid，用于进行界面的回显
			me.setSimbaID(GlobalVarData.getInstance().getCurrentUserId());
			// The display name is part of the match key in findOldBeanAndDele and changeConfNum,
			// so "我" and "我(主持)" entries never match each other.
			if (isme) {
				me.setMemberName("我");
			} else {
				me.setMemberName("我(主持)");
			}
			lst_bean_forstartTm.add(me);
		}
	}

	public static List<MemberStateBean> getListBeanForStartTm() {
		return lst_bean_forstartTm;
	}

	/**
	 * 根据一个新的bean，查找已经存在的，若存在则删除
	 *
	 * @param newbean
	 */
	public static void findOldBeanAndDele(MemberStateBean newbean) {
		// Matches on member name and conference phone number. Only the first match is removed, and
		// the method returns at once after the removal.
		for (MemberStateBean tmp : lst_bean_forstartTm) {
			if (tmp.getMemberName().equals(newbean.getMemberName()) && tmp.getConfPhoneNum().equals(newbean.getConfPhoneNum())) {
				lst_bean_forstartTm.remove(tmp);
				return;
			}
		}
	}

	/**
	 * The list is reset synchronously; members are looked up on an io thread and added on the main
	 * thread just before EnterConfMainEvent is posted. Until then, readers see only the current user.
	 */
	public static void getFromHistory(List<NormalMemberBean> data, final String admin) {
		initContactBeansForStartTm(false);
		// The generation is read after the reset, so it identifies this rebuild only.
		final int generation = startTmGeneration;

		RxManager.getInstance().addSubscription(Observable.<List<MemberStateBean>>create(subscriber -> {
			List<MemberStateBean> added = new ArrayList<>();
			for (NormalMemberBean bean : data) {
				// The member whose name equals admin is skipped, because the host is already the
				// first entry.
				if (bean.getMemberName().equals(admin)) {
					continue;
				}
				MemberStateBean memberStateBean = new MemberStateBean(bean.getMemberName(), bean.getMobile(), 2);
				long userID;
				// The user id comes from the simba id when the mobile is a user number, otherwise
				// from the friend table by mobile, otherwise it is 0.
				if (UserCacheManager.getInstance().isUserNumber(bean.getMobile())) {
					//是simba号码
					userID = UserCacheManager.getInstance().getUserIdBySimbaId(Long.parseLong(bean.getMobile()));
				} else {
					FriendTable table = DaoFactory.getInstance().getFriendDao().searchByMobile(bean.getMobile());
					if (table != null) {
						userID = table.getFriendNumber();
					} else {
						userID = 0;
					}
				}
				memberStateBean.setSimbaID(userID);
				added.add(memberStateBean);
			}
			subscriber.onNext(added);
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
			// For example, the captured generation is 5, and toTmHistoryActivity then resets to 6.
			// The loaded members are dropped, but EnterConfMainEvent is still posted.
			if (generation == startTmGeneration) {
				lst_bean_forstartTm.addAll(s);
			}
			EventBus.getDefault().post(new EnterConfMainEvent());
		}, throwable -> {throwable.printStackTrace();}));
	}

	public static void getFromSelect(List<UserInfoBean> data) {
		// Here the current user's entry is named "我" rather than "我(主持)".
		initContactBeansForStartTm(true);
		final int generation = startTmGeneration;

		RxManager.getInstance().addSubscription(Observable.<List<MemberStateBean>>create(subscriber -> {
			List<MemberStateBean> added = new ArrayList<>();
			for (UserInfoBean bean : data) {
				if(bean != null){
					// Null entries are skipped. Each member's phone is its userid, and its simba
					// id is left unset.
					added.add(new MemberStateBean(bean.getNickName(), "" + bean.userid, 2));
				}
			}
			subscriber.onNext(added);
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
			if (generation == startTmGeneration) {
				lst_bean_forstartTm.addAll(s);
			}
			EventBus.getDefault().post(new EnterConfMainEvent());
		}, throwable -> {throwable.printStackTrace();}));
	}

	/**
	 * 清除缓存数据
	 */
	public static void clearAllBean() {
		// The current-state list, the text-state log and the generation counter are left as they
		// are.
		lst_bean_forstartTm.clear();
		lst_bean_forChooseTmPerson.clear();
	}


	public static void addTmStateToHaveSelect(List<MemberStateBean> NeedUpdate) {
		// The contents are replaced but the list object is kept, so references taken earlier from
		// getListBeanForStartTm see the new members.
		lst_bean_forstartTm.clear();
		lst_bean_forstartTm.addAll(NeedUpdate);
	}

	public static void updateTempCurrentMemberStatusInfo(MemberStateBean before) {
		for (MemberStateBean bean : lst_bean_forCurrentState) {
			// Matches on name and mobile, and copies only the subscriber state into the first
			// match. Nothing happens if no entry matches.
			if (bean.getMemberName().equals(before.getMemberName()) && bean.getMobile().equals(before.getMobile())) {
				// 更新当前的
				bean.setSubscriberState(before.getSubscriberState());
				break;
			}
		}
	}


	/**
	 * 刷新SDK反馈的状态
	 *
	 * @return 状态是否为新加入的
	 */
	public static boolean addTempCurrentMemberStatusInfo(MemberStateBean bean) {
		// Membership depends on MemberStateBean.equals. The method returns true only when the bean
		// was added.
		if (!lst_bean_forCurrentState.contains(bean)) {
			// 状态变化了
			lst_bean_forCurrentState.add(bean);
			return true;
		}
		return false;
	}

	public static void setLst_bean_forstartTm(List<MemberStateBean> lst_bean_forstartTm) {
		// This replaces the list object, so references returned earlier by getListBeanForStartTm
		// keep the old list.
		TmCache.lst_bean_forstartTm = lst_bean_forstartTm;
	}

	public static List<MemberStateBean> getAllTextState() {
		return allTextState;
	}

	public static void addState2Cache(MemberStateBean bean) {
		boolean canPut = true;
		// Only the last entry is compared. If the time, mobile, name and state all match, the bean
		// is skipped. So A, A is stored once, but A, B, A is stored three times.
		if (allTextState.size() > 0) {
			MemberStateBean data = allTextState.get(allTextState.size() - 1);
			if (data.getTime().equals(bean.getTime())&&
					data.getMobile().equals(bean.getMobile()) &&
					data.getMemberName().equals(bean.getMemberName()) &&
					data.getSubscriberState() == bean.getSubscriberState()) {
				canPut = false;
			}
		}
		if (canPut) {
			allTextState.add(bean);
		}
	}

	public static void clear_Lst_bean_textState() {
		allTextState.clear();
	}

	public static List<MemberStateBean> getLst_bean_forCurrentState() {
		return lst_bean_forCurrentState;
	}

	public static void setLst_bean_forCurrentState(List<MemberStateBean> lst_bean_forCurrentState) {
		TmCache.lst_bean_forCurrentState = lst_bean_forCurrentState;
	}

	public static void initChooseTmPersonData() {
		lst_bean_forChooseTmPerson.clear();
		// The copy is shallow: both lists share the same bean objects.
		if (lst_bean_forstartTm != null) {
			lst_bean_forChooseTmPerson.addAll(lst_bean_forstartTm);
		}
		// The first entry is the current user placed there by initContactBeansForStartTm, so only
		// the invited members remain.
		if (lst_bean_forChooseTmPerson.size() > 0) {
			lst_bean_forChooseTmPerson.remove(0);
		}
	}

	public static void changeConfNum(MemberStateBean temp, String num) {
		for (MemberStateBean bean : lst_bean_forstartTm) {
			// Only the first entry that matches on name and old conference number is changed.
			if(bean.getMemberName().equals(temp.getMemberName())&& bean.getConfPhoneNum().equals(temp.getConfPhoneNum())){
				bean.setConfPhoneNum(num);
				break;
			}
		}
	}

	public static int findBeforeState(MemberStateBean item) {
		for(MemberStateBean temp : lst_bean_forCurrentState){
			// Matches on mobile only. A member not yet in the list is reported as state 1.
			if(temp.getMobile().equals(item.getMobile())){
				return temp.getSubscriberState();
			}
		}
		return 1;
	}

	public static List<MemberStateBean> getChooseTmPersonData() {
		return lst_bean_forChooseTmPerson;
	}
}
