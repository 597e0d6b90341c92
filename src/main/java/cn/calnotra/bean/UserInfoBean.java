/*
 * Holds one user's profile, contact and organization fields, plus helpers that read local
 * databases on demand for the friend remark and the user's organization memberships. Identity is
 * userid alone: equals and hashCode use only it, so two beans with different names but the same id
 * are equal. getRemark and getRemarkOrName query the friend table on every call, and initUnitUser
 * fills mUnitUser from the organization user table and records in mIsInitUnit that the lookup has
 * run. pinyin and pinyin2 follow nickname only after initPinYin is called again.
 */
package cn.calnotra.bean;

import android.text.SpannableStringBuilder;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.TextUtil;

import java.io.Serializable;
import java.util.List;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.data.source.friendgroup.mapper.FriendGroupDataMapper;
import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.FriendTable;

public class UserInfoBean implements Serializable {

	private static final String TAG = "UserInfoBean";

	public long userid = 0; // 用户号码
	public String nickname = ""; // 用户昵称
	public String face = "";// 头像
	public String faceUrl = "";// 头像网络地址
	public String sign = "";// 个性签名
	public int sex = 0; // 0为未知，1为男，2为女,3为保密
	public String bindMobile = ""; // 绑定手机
	public String homePhone = "";// 家庭电话
	public String email = ""; // 邮箱
	public String birthday = "";// 生日
	public String realName = ""; // 真实姓名
	public int selfInfoVer = 0;// 用户资料版本
	public long enterId = 0; // 所属企业号
	public long groupId = 0; // 所属群号

	public String pinyin = "";// 用户姓名拼音
	public String pinyin2 = "";// 姓名的简拼
	
	public int manager = -1;

	public SpannableStringBuilder highLightString; //高亮显示

	public SpannableStringBuilder highLightMobile; //号码高亮显示

	public SpannableStringBuilder getHighLightString() {
		return highLightString;
	}

	public void setHighLightString(SpannableStringBuilder highLightString) {
		this.highLightString = highLightString;
	}

	public String telFixWorkExt = "";
	public String fax = "";
	public String officePhone = "";
	public String enterName = "";
	public String mobile = "";
	public String headship = "";
	public int sort = 0;
	public String parentDepartId;
	public String departId;

	public String describe = "";

	/**
	 * Any value outside 0 to 3, such as -1, yields the fallback label 未设置.
	 */
	public String getSex() {
		if (sex == 2) {
			return "女";
		} else if (sex == 1) {
			return "男";
		} else if (sex == 0) {
			return "未知";
		} else if (sex == 3) {
			return "保密";
		} else {
			return "未设置";
		}
	}

	/**
	 * True for every sex value except 2, so unknown and private both count as male.
	 */
	public boolean isMale() {
		return sex != 2;
	}

	private List<UserInfoBean> mUnitUser;
	public boolean mIsInitUnit = false;

	public List<UserInfoBean> getUnitUser() {
		return mUnitUser;
	}

	public void setUnitUser(List<UserInfoBean> mUnitUser) {
		this.mUnitUser = mUnitUser;
	}

	public boolean isBindMobile() {
		return !TextUtil.isEmpty(bindMobile);
	}

	/**
	 * Returns "" when the user has no friend row or the mapped row's userid differs; otherwise it
	 * returns the stored memo, which may itself be empty.
	 */
	public String getRemark() {
		// 备注名
		String remark = "";
		FriendTable friendTable = DaoFactory.getInstance().getFriendDao().load(userid);
		if (friendTable == null)
			return remark;
		FriendRelationBean fr = FriendGroupDataMapper.transformFriendTable(friendTable);
		if (fr != null && fr.userid == userid) {
			remark = fr.memo;
		}

		return remark;
	}

	/**
	 * Reads the friend table on every call. With no friend row, this returns the nickname.
	 */
	public String getRemarkOrName() {
		// 备注名
		String remark = "";
		FriendTable friendTable = DaoFactory.getInstance().getFriendDao().load(userid);
		if (friendTable == null)
			return getNickName();
		FriendRelationBean fr = FriendGroupDataMapper.transformFriendTable(friendTable);
		if (fr != null && fr.userid == userid) {
			remark = fr.memo;
		}
		// With no remark, both branches end at the nickname: an empty nickname is returned as is,
		// and otherwise getNickName returns the same field.
		if (TextUtil.isEmpty(remark)) {
			if (TextUtil.isEmpty(nickname)) {
				remark = nickname;
			}else{
				remark = getNickName();
			}
		}
		return remark;
	}

	/**
	 * Only sex 1 gives "1"; unknown, female and private all give "2".
	 */
	public String getSexNum() {
		if (sex == 1) {
			return "1";
		} else {
			return "2";
		}
	}

	/**
	 * pinyin and pinyin2 change only when the helper returns exactly two entries, the full
	 * spelling first and the initials second.
	 */
	public void initPinYin() {
		String[] pinyins = PinYinHelper.getPinYinToArrays(nickname);
		if (pinyins != null && pinyins.length == 2) {
			pinyin = pinyins[0];
			pinyin2 = pinyins[1];
		}
	}

	/**
	 * Queries organization user rows by this userid. mUnitUser is replaced only when at least one
	 * user maps out, so an empty result keeps any earlier list; mIsInitUnit becomes true either
	 * way.
	 */
	public void initUnitUser() {
		List<EnterUserTable> enterUserTables = EnterDaoManager.getInstance().getSession().
				getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.UserNumber.eq(userid)).list();
		if (enterUserTables != null) {
			List<UserInfoBean> users = EnterDataMapper.enterUserTable2Userinfo(enterUserTables);
			if (users != null && users.size() > 0) {
				this.setUnitUser(users);
			}
		}
		mIsInitUnit = true;
	}

	public String getMobilePhone() {
		return mobile;
	}

	public String getBindMobilePhone() {
		return bindMobile;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public String getEmail() {
		return email;
	}

	public String getUnitNickName() {
		return nickname;
	}

	public String getNickName() {
		return nickname;
	}

	public void setNickName(String userName) {
		this.nickname = userName;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof UserInfoBean) {
			UserInfoBean user = (UserInfoBean) o;
			if (user.userid == userid)
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Truncates the long id to int, so ids that differ by a multiple of 2^32 share a hash
		// (e.g. 1 and 4294967297), while equals still tells them apart.
		return (int) userid;
	}

	/**
	 * Clears identity and organization fields, including userid, nickname and both pinyin forms.
	 * face, sex, contact fields other than mobile and officePhone, mUnitUser and mIsInitUnit keep
	 * their values.
	 */
	public void resetValue(){
		this.departId = "";
		this.parentDepartId = "";
		this.enterId = 0;
		this.headship = "";
		this.sort = 0;
		this.userid = 0;
		this.nickname = "";
		this.mobile = "";
		this.officePhone = "";
		this.enterName = "";
		this.pinyin = "";
		this.pinyin2 = "";
	}

	@Override
	public String toString() {
		return "UserInfoBean{" +
				"userid=" + userid +
				", nickname='" + nickname + '\'' +
				", face='" + face + '\'' +
				", faceUrl='" + faceUrl + '\'' +
				", sign='" + sign + '\'' +
				", sex=" + sex +
				", bindMobile='" + bindMobile + '\'' +
				", homePhone='" + homePhone + '\'' +
				", email='" + email + '\'' +
				", birthday='" + birthday + '\'' +
				", realName='" + realName + '\'' +
				", selfInfoVer=" + selfInfoVer +
				", enterId=" + enterId +
				", pinyin='" + pinyin + '\'' +
				", pinyin2='" + pinyin2 + '\'' +
				", manager=" + manager +
				", telFixWorkExt='" + telFixWorkExt + '\'' +
				", fax='" + fax + '\'' +
				", officePhone='" + officePhone + '\'' +
				", enterName='" + enterName + '\'' +
				", mobile='" + mobile + '\'' +
				", headship='" + headship + '\'' +
				", sort=" + sort +
				", parentDepartId='" + parentDepartId + '\'' +
				", departId='" + departId + '\'' +
				", describe='" + describe + '\'' +
				", mUnitUser=" + mUnitUser +
				", mIsInitUnit=" + mIsInitUnit +
				", highLightMobile=" + highLightMobile +
				", highLightString=" + highLightString +
				'}';
	}
}
