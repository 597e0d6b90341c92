/*
 * Caches an organisation's departments and each user's department memberships in memory, loading
 * from the local database through DaoFactory on a miss and caching only non-null results.
 * Department lookups, names and the upward parent chain all go through getDepart, and an empty id
 * or any enterprise id counts as the organisation itself. getDepartRelation walks downward
 * instead, gathering sub-departments level by level, and remembers which users it has returned
 * until clearUserInfoList runs.
 */
package cn.calnotra.cache;

import android.util.LruCache;
import android.widget.TextView;

import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.utils.mapper.DepartmentMapper;

/**
 * 部门缓存：部门信息、部门的上级链、用户所在部门，以及机构本身（机构的根用企业号作为部门号，或为空）。
 */
public class DepartCacheManager {

	/**
	 * Created lazily under the class lock; clear() drops it so the next getInstance starts with
	 * empty caches.
	 */
	private static DepartCacheManager instance;

	/** 部门：key 为 企业号_部门号 */
	private final LruCache<String, DepartBean> mCache = new LruCache<String, DepartBean>(512 * 4);
	/** 用户所在部门：key 为 企业号_用户号 */
	private final LruCache<String, List<DeptMemberTable>> mDeptMemberCache = new LruCache<String, List<DeptMemberTable>>(512);
	/** getDepartRelation 已取出的用户，避免重复 */
	private final List<UserInfoBean> userInfoList = new ArrayList<UserInfoBean>();
	private PauseOnScrollListener pauseOnScrollListener;

	private DepartCacheManager() {
	}

	public static synchronized DepartCacheManager getInstance() {
		if (instance == null) {
			instance = new DepartCacheManager();
		}
		return instance;
	}

	/**
	 * 丢弃全部缓存（组织架构变化后）。
	 */
	public static synchronized void clear() {
		instance = null;
	}

	/**
	 * Shared key format for both caches, e.g. enterId 7 and department "12" give "7_12"; user keys
	 * use the user number the same way.
	 */
	private static String key(long enterId, Object id) {
		return enterId + "_" + id;
	}

	/**
	 * 部门信息，没有时返回 null。
	 */
	public DepartBean getDepart(String departId, long enterId) {
		if (departId == null) {
			return null;
		}
		// Only found departments are cached, so an id missing from the database is queried again
		// on every call.
		DepartBean depart = mCache.get(key(enterId, departId));
		if (depart == null) {
			DepartmentTable table = DaoFactory.getInstance().getDepartDao().searchDepart(departId, enterId);
			depart = DepartmentMapper.departmentTable2DepartBean(table);
			if (depart != null) {
				mCache.put(key(enterId, departId), depart);
			}
		}
		return depart;
	}

	/**
	 * 部门名；是机构本身时为机构名；找不到时为空串。
	 */
	public String getDepartName(String departId, long enterId) {
		// An empty id or an enterprise id is answered by CompanyCacheManager rather than the
		// department table.
		if (isCompanyDepartid(departId)) {
			return CompanyCacheManager.getInstance().getCompanyName(enterId);
		}
		DepartBean depart = getDepart(departId, enterId);
		return depart == null || depart.departName == null ? "" : depart.departName;
	}

	/**
	 * 把该部门的各级上级部门（从最上级开始，不含机构本身）和它自己依次加入 departs。
	 */
	public void getParentDeparts(List<DepartBean> departs, String departId, long enterId) {
		// Example: C's parent is B, B's parent is A, A's parent is "", so C, B, A are visited and
		// each inserted at index 0, giving A, B, C. seen ends the walk if parent ids loop back,
		// and a department missing from the database ends it early with only what was found so
		// far.
		List<DepartBean> chain = new ArrayList<DepartBean>();
		Set<String> seen = new HashSet<String>();
		String id = departId;
		// Each step calls isCompanyDepartid, which reads every enterprise from the database.
		while (!isCompanyDepartid(id) && seen.add(id)) {
			DepartBean depart = getDepart(id, enterId);
			if (depart == null) {
				break;
			}
			chain.add(0, depart);
			id = depart.parentDepartId;
		}
		departs.addAll(chain);
	}

	/**
	 * 各机构本身的部门号（企业号），外加空串（机构下第一级部门的上级）。
	 */
	public List<String> getCompanyDepartId() {
		List<String> ids = new ArrayList<String>();
		// The empty string comes first so a parent id of "" means directly under the organisation;
		// enterprises 100 and 200 give ["", "100", "200"].
		ids.add("");
		List<EnterTable> enters = DaoFactory.getInstance().getEnterDao().searchAll();
		if (enters != null) {
			for (EnterTable enter : enters) {
				ids.add(String.valueOf(enter.getEnterId()));
			}
		}
		return ids;
	}

	/**
	 * 该部门号是否表示机构本身。
	 */
	public boolean isCompanyDepartid(String departId) {
		return TextUtil.isEmpty(departId) || getCompanyDepartId().contains(departId);
	}

	/**
	 * 用户在该机构里所在的部门。
	 */
	public List<DeptMemberTable> getDeptMember(long enterId, long userId) {
		String key = key(enterId, userId);
		List<DeptMemberTable> list = mDeptMemberCache.get(key);
		// Null results are not cached; a found list is stored and that same list object is
		// returned, so a caller changing it changes the cached entry.
		if (list == null) {
			list = DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByUserId(enterId, userId);
			if (list != null) {
				mDeptMemberCache.put(key, list);
			}
		}
		return list;
	}

	/**
	 * 清掉用户所在部门的缓存，并预先读出当前用户在各机构的部门。
	 */
	public void initDeptMember() {
		clearDeptMemberCache();
	}

	public void clearDeptMemberCache() {
		// Empties the department cache as well, not just the memberships.
		mDeptMemberCache.evictAll();
		mCache.evictAll();
	}

	/**
	 * 在 textView 上显示用户所在部门名（多个用、分隔）。
	 */
	public void setDepartName(long userId, TextView textView) {
		// Reads memberships from the database directly, across all enterprises, bypassing
		// mDeptMemberCache; empty names are skipped, so "Sales", "", "HR" show as "Sales、HR".
		List<DeptMemberTable> list = DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByUserId(userId);
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (DeptMemberTable member : list) {
				String name = getDepartName(member.getDeptId(), member.getEnterId());
				if (!TextUtil.isEmpty(name)) {
					if (sb.length() > 0) {
						sb.append("、");
					}
					sb.append(name);
				}
			}
		}
		if (textView != null) {
			textView.setText(sb.toString());
		}
	}

	/**
	 * 这些部门（含各级下级部门）里的成员，已由本方法取出过的用户不再返回（见 clearUserInfoList）。
	 */
	public List<UserInfoBean> getDepartRelation(long enterId, List<String> departIds) {
		List<UserInfoBean> result = new ArrayList<UserInfoBean>();
		if (departIds == null || departIds.isEmpty()) {
			return result;
		}
		// all holds every department seen and level those found in the last round; a child already
		// in all is not queued again, so each department is asked for children at most once and
		// the loop ends when a round finds nothing new.
		List<String> all = new ArrayList<String>(departIds);
		List<String> level = new ArrayList<String>(departIds);
		while (!level.isEmpty()) {
			List<DepartmentTable> children = DaoFactory.getInstance().getDepartDao().searchDepartByParentIds(enterId, level);
			level = new ArrayList<String>();
			if (children != null) {
				for (DepartmentTable child : children) {
					if (!all.contains(child.getDeptId())) {
						all.add(child.getDeptId());
						level.add(child.getDeptId());
					}
				}
			}
		}
		List<DeptMemberTable> members = DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByDepartIds(enterId, all);
		if (members == null) {
			return result;
		}
		// A user in several of these departments appears once in userIds.
		List<Long> userIds = new ArrayList<Long>();
		for (DeptMemberTable member : members) {
			if (!userIds.contains(member.getUserNumber())) {
				userIds.add(member.getUserNumber());
			}
		}
		List<UserInfoBean> users = EnterDataMapper.enterUserTable2Userinfo(
				DaoFactory.getInstance().getEnterUserDao().getUserListByEnterIdAndUserIds(enterId, userIds));
		// Users handed out by an earlier call, matched by userid, are dropped; calls are
		// serialized on userInfoList so a user is returned once until clearUserInfoList.
		synchronized (userInfoList) {
			for (UserInfoBean user : users) {
				boolean exists = false;
				for (UserInfoBean u : userInfoList) {
					if (u.userid == user.userid) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					userInfoList.add(user);
					result.add(user);
				}
			}
		}
		return result;
	}

	public void clearUserInfoList() {
		synchronized (userInfoList) {
			userInfoList.clear();
		}
	}

	/**
	 * 列表滑动时暂停加载图片。
	 */
	public PauseOnScrollListener getPauseOnScrollListener() {
		if (pauseOnScrollListener == null) {
			// Built on first call; the two true flags pause image loading both while scrolling and
			// while flinging.
			pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
		}
		return pauseOnScrollListener;
	}
}
