/*
 * A department record with its id, name, level, parent, order, enterprise, synopsis and member
 * count, plus a search-highlight span and pinyin for matching. The two static methods read and
 * write a per-user, per-enterprise, per-department preference that turns message prompts on or
 * off.
 */
package cn.calnotra.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

/**
 * 微部门
 * 
 */
public class DepartBean {
	private static final String TAG = DepartBean.class.getName();
	/**
	 * 微部ID
	 */
	public String departId;
	/**
	 * 微部名称
	 */
	public String departName;
	/**
	 * 微部级别
	 */
	public int level;
	/**
	 * 父微部id
	 */
	public String parentDepartId;
	public int orderid = 0;
	/**
	 * 所属entperid
	 */
	public long enterId = 0;
	/**
	 * 部门简介
	 */
	public String synopsis = "";

	/**
	 * 部门成员数量
	 */
	public int memberCount = 0;
	public SpannableStringBuilder highLightString;

	/**
	 * 名字的拼音全拼
	 */
	public String pinyin = "";

	/**
	 * 名字拼音首字母
	 */
	public String pinyin2 = "";

	public SpannableStringBuilder getHighLightString() {
		return highLightString;
	}

	public void setHighLightString(SpannableStringBuilder highLightString) {
		this.highLightString = highLightString;
	}

	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("DepartBean:");
		strBuf.append("departName=" + departName);
		return strBuf.toString();
	}

	/**
	 * Prompts are on by default: the preference falls back to true when it was never written.
	 */
	public static boolean isPromtMsg(long enterid, String departid) {
		Context context = SimbaApplication.mContext;
		boolean blnIsPromtMsg = false;
		// Key layout: user id, "_enterid", enterid, "_depart_", departid, "_prompt". For user 7,
		// enterprise 3 and department "d1" this gives "7_enterid3_depart_d1_prompt", which
		// setPromptMsg must build identically.
		blnIsPromtMsg = SharePrefs.get(context, GlobalVarData.getInstance()
				.getCurrentUserId()
				+ "_enterid"+enterid+"_depart_" + departid + "_prompt", true);
		return blnIsPromtMsg;
	}

	public static void setPromptMsg(long enterid, String departid, boolean flag) {
		Context context = SimbaApplication.mContext;
		SharePrefs.set(context,
				GlobalVarData.getInstance().getCurrentUserId()+"_enterid"+enterid+"_depart_" + departid + "_prompt", flag);
	}

	/**
	 * 设置拼音
	 */
	public void initPinYin() {

		// Empty names leave the pinyin fields at "". A helper result that does not have exactly
		// two entries is ignored.
		if (!TextUtil.isEmpty(departName)) {
			String[] arrays = PinYinHelper.getPinYinToArrays(departName); // String[]{全拼，拼音首字母}

			if (arrays != null && arrays.length == 2) {
				this.pinyin = arrays[0];
				this.pinyin2 = arrays[1];
			}
		}
		
	}

}
