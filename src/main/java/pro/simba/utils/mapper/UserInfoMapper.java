/*
 * Converts user profile records between the stored table form and the bean form, copying each
 * field across in both directions. Each list overload maps its items one by one through the
 * single-item overload of the same name, and each method returns null for null input rather than
 * an empty object or list.
 */
package pro.simba.utils.mapper;

import cn.calnotra.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.imsdk.types.Sex;

public class UserInfoMapper {
	public static List<UserInfoBean> userInfoTable2UserInfoBean(List<UserInfoTable> data) {
		List<UserInfoBean> bean = null;
		if (data == null) {
		} else {
			bean = new ArrayList<>();
			for (UserInfoTable table : data) {
				// A null element maps to a null entry, so the output list keeps the input's size
				// and order.
				bean.add(userInfoTable2UserInfoBean(table));
			}
		}
		return bean;
	}

	public static UserInfoBean userInfoTable2UserInfoBean(UserInfoTable data) {
		UserInfoBean bean = null;
		if (data == null) {
		} else {
			bean = new UserInfoBean();
			bean.userid = data.getUserNumber();
			bean.nickname = data.getNickName();
			bean.sign = data.getPersonalSignature();
			bean.realName = data.getRealName();
			bean.faceUrl = data.getAvatar();
			bean.mobile = data.getMobile();
			bean.homePhone = data.getHomeTelephone();
			bean.email = data.getEmail();
			bean.birthday = data.getBirthday();
			// Sex is an enum on the table but an int on the bean, so it is converted through
			// getValue. When the table has no sex, the bean keeps its default and nothing is
			// dereferenced.
			if (data.getSex() != null) {
				bean.sex = data.getSex().getValue();
			}
			bean.pinyin = data.getPinyin();
			bean.pinyin2 = data.getPinyin2();
		}
		return bean;
	}

	public static List<UserInfoTable> userInfoBean2UserInfoTable(List<UserInfoBean> data) {
		List<UserInfoTable> tables = null;
		if (data == null) {
		} else {
			tables = new ArrayList<>();
			for (UserInfoBean bean : data) {
				tables.add(userInfoBean2UserInfoTable(bean));
			}
		}
		return tables;
	}

	public static UserInfoTable userInfoBean2UserInfoTable(UserInfoBean data) {
		UserInfoTable table = null;
		if (data == null) {
		} else {
			table = new UserInfoTable();
			table.setUserNumber(data.userid);
			table.setNickName(data.nickname);
			table.setPersonalSignature(data.sign);
			table.setRealName(data.realName);
			table.setAvatar(data.faceUrl);
			table.setMobile(data.mobile);
			table.setHomeTelephone(data.homePhone);
			table.setEmail(data.email);
			table.setBirthday(data.birthday);
			// Turns the bean's int code back into the enum through Sex.findByValue, matching the
			// getValue conversion in the other direction.
			table.setSex(Sex.findByValue(data.sex));
			table.setPinyin(data.pinyin);
			table.setPinyin2(data.pinyin2);
		}
		return table;
	}

}
