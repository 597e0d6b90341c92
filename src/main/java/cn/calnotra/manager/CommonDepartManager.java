/*
 * Singleton that keeps the current user's favourite departments. Each entry has the form
 * "enterid>departid", and the entries are joined with commas in one SharedPreferences value keyed
 * "<userid>_commondepart". The split entries are cached in commonDeparts. Public methods first
 * call validate, which switches currentUserid and reloads the cache when the user changes. The
 * preference key is built from currentUserid, so validate must run before any read or write.
 * Adding or removing rewrites the whole string and then reloads the cache.
 */
package cn.calnotra.manager;

import android.text.TextUtils;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;

/***
 * 常用部门管理类
 * 用于保存用户的常用部门ID
 *
 */
public class CommonDepartManager {

	private static CommonDepartManager instance = null;

	/**
	 * Starts at 0, so the first validate call with a real user id loads that user's list.
	 */
	public long currentUserid = 0l;

	public String[] commonDeparts = null;
	private CommonDepartManager() {
	}

	public static CommonDepartManager getInstance() {
		if (instance == null) {
			instance = new CommonDepartManager();
		}
		return instance;
	}

	/**
	 * @param userid
	 * @return true用户没有变化   false 用户变化了
	 * @Title: validate
	 * @Description: 检查用户ID有没变化   变化了重新加载常用部门
	 */
	public boolean validate(long userid) {
		boolean reuslt = true;
		if (currentUserid == userid) {
			reuslt = true;
		} else {
			// Must be set before initCommonDepartids runs. That method calls validate again, and
			// the matching id is what stops the recursion.
			currentUserid = userid;
			initCommonDepartids(userid);
			reuslt = false;
		}
		return reuslt;
	}

	/**
	 * @param departid
	 * @param userid
	 * @param enterid
	 * @return
	 * @Title: isCommonDepart
	 * @Description: 判断是否为常用部门
	 */
	public boolean isCommonDepart(String departid, long userid, long enterid) {
		boolean result = false;
		validate(userid);
		if (commonDeparts != null) {
			for (String cmdpt : commonDeparts) {
				// For example, enterid 3 and departid "12" match the entry "3>12".
				if (cmdpt.equals(enterid + ">" + departid)) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * @param departid
	 * @return
	 * @Title: addMakeCommon
	 * @Description:标记为常用部门
	 */
	public boolean addMakeCommon(String departid, long userid, long enterid) {
		boolean result = false;
		validate(userid);
		if (!isCommonDepart(departid, userid, enterid)) {
			//保存常用部门id
			if (commonDeparts == null || commonDeparts.length <= 10) {
				String departids = getCommonDepartidStr();
				if (departids == null || "".equals(departids)) {
					departids = enterid + ">" + departid;
				} else {
					// For example, "3>12" plus department 15 of enterprise 3 becomes "3>12,3>15".
					departids += "," + enterid + ">" + departid;
				}
				saveCommonDepartids(departids);
				//重新初始化常用部门ID
				initCommonDepartids(userid);
				return true;
			}
		}
		return result;
	}

	/**
	 * @param departid
	 * @return
	 * @Title: removeMakeCommon
	 * @Description:取消标记为常用部门
	 */
	public boolean removeMakeCommon(String departid, long userid, long enterid) {
		validate(userid);
		// Returns true whenever a list exists, even if the department was not in it; in that case
		// the same string is saved again.
		if (commonDeparts == null || commonDeparts.length == 0) {
			return false;
		}
		//保存常用部门id
		StringBuffer strBuf = new StringBuffer();
		for (String cmdpt : commonDeparts) {
			//如果不是要删除的部门ID
			if (!cmdpt.equals(enterid + ">" + departid)) {
				if (strBuf.length() == 0)
					strBuf.append(cmdpt);
				else
					strBuf.append("," + cmdpt);
			}
		}
		// Removing the last entry saves "", which initCommonDepartids turns into a null cache.
		saveCommonDepartids(strBuf.toString());
		//重新初始化常用部门ID
		initCommonDepartids(userid);
		return true;
	}

	/**
	 * @param departid
	 * @return boolean 总是 true
	 * @Title: toggleCommon
	 * @Description: 切换常用部门状态   之前没标记则标记  之前标记则取消标记
	 */
	public boolean toggleCommon(String departid, long userid, long enterid) {
		// Always returns true, whichever branch runs and whatever the branch reports.
		if (isCommonDepart(departid, userid, enterid)) {
			//切换为取消标记
			removeMakeCommon(departid, userid, enterid);
		} else {
			addMakeCommon(departid, userid, enterid);
		}
		return true;
	}

	/**
	 * @param userid
	 * @Title: initCommonDepartids
	 * @Description: 从配置中读取当前用户的常用部门
	 */
	private void initCommonDepartids(long userid) {
		validate(userid);

		String[] results = null;
		String str = getCommonDepartidStr();
		if (str == null || str.equals("")) {
			results = null;
		} else {
			// String.split keeps empty pieces in the middle, so "3>12,,3>15" yields a null slot at
			// index 1 of the result array.
			String[] strs = str.split(",");
			if (strs != null && strs.length > 0) {
				results = new String[strs.length];
				int i = 0;
				for (String s : strs) {
					if (!TextUtils.isEmpty(s)) {
						results[i] = s;
					}
					i++;
				}
			}
		}
		commonDeparts = results;
	}

	/**
	 * @param userid
	 * @return
	 * @Title: gettCommonDepartids
	 */
	public String[] gettCommonDepartids(int userid) {
		// Returns the raw split without caching it; the int user id widens to long for validate.
		validate(userid);
		String[] results = null;
		String str = getCommonDepartidStr();
		if (str == null || str.equals("")) {
			results = null;
		} else {
			results = str.split(",");
		}
		return results;
	}

	/**
	 * 获取当前登录用户的常用部门IDS
	 *
	 * @param userid 未使用
	 * @return
	 */
	public String[] getDepartids(long userid) {
		// Uses the global current user id, so the cache and currentUserid switch to that user.
		initCommonDepartids(GlobalVarData.getInstance().getCurrentUserId());
		return commonDeparts;
	}

	/**
	 * 获取常用部门ID
	 *
	 * @param common 格式：企业ID>部门ID
	 * @return
	 */
	public String getCommonDepartId(String common) {
		String result = common;
		if (!TextUtils.isEmpty(result)) {
			// "3>12" gives "12"; a string without '>' comes back unchanged, and "a>b>c" gives "c".
			String[] temps = result.split(">");
			if (temps.length >= 2) {
				result = temps[temps.length - 1];
			}
		}

		return result;
	}

	/**
	 * 根据常用部门的id字符串获取相应的公司id
	 *
	 * @param common 格式：企业ID>部门ID
	 * @return
	 */
	public long getCommonEnterId(String common) {
		long result = 0l;
		if (!TextUtils.isEmpty(common)) {
			String[] temps = common.split(">");
			if (temps.length >= 2) {
				// Only the first piece is parsed, so "3>12" gives 3; a string without '>' gives 0.
				result = RegexUtils.getLong(temps[0]);
			}
		}

		return result;
	}

	private void saveCommonDepartids(String common) {
		// Writes under the key of whichever user validate last set.
		SharePrefs.set(SimbaApplication.mContext, currentUserid + "_commondepart", common);
	}

	private String getCommonDepartidStr() {
		return SharePrefs.get(SimbaApplication.mContext, currentUserid + "_commondepart", "");
	}


}
