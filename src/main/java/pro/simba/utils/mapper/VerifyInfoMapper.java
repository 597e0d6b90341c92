/*
 * Converts verification records from the stored table form into system-message beans and back. The
 * list overloads call the single-item overloads per element, and null input yields null. The two
 * directions are not mirror images. Table to bean copies content and event code, and derives the
 * numeric type from the business type string. Bean to table writes msgType straight from the
 * bean's type and copies fewer fields.
 */
package pro.simba.utils.mapper;

import cn.calnotra.bean.SysMsgBean;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.VerifyInfoTable;

public class VerifyInfoMapper {
	public static List<SysMsgBean> verifyInfo2SysMsgBean(List<VerifyInfoTable> data) {
		List<SysMsgBean> list = null;
		if (data == null) {
		} else {
			list = new ArrayList<>();
			for (VerifyInfoTable bean : data) {
				list.add(verifyInfo2SysMsgBean(bean));
			}
		}
		return list;
	}

	public static SysMsgBean verifyInfo2SysMsgBean(VerifyInfoTable data) {
		SysMsgBean table = null;
		if (data == null) {
		} else {
			table = new SysMsgBean();
			table.time = data.getSendTime();
			table.result = data.getResult();
			table.setMsgContent(data.getData());
			// The bean's type is derived from the business type string, not from any stored
			// numeric type.
			table.type = changeSysType(data.getBizTypeCode());
			table.msgid = data.getMsgId();
			table.setContent(data.getContent());
			table.setEventCode(data.getEventCode());
		}
		return table;
	}

	/**
	 * Maps a business type code to a numeric message type: "friend" gives 1, "group" gives 2 and
	 * "enter" gives 4. Null or any other string gives 0, so "group" yields 2 and "chat" yields 0.
	 */
	private static int changeSysType(String bizTypeCode) {
		int type = 0;
		if (bizTypeCode != null) {
	        // A switch on a null String throws NullPointerException, which is why the null check
	        // above is needed.
	        switch (bizTypeCode) {
	            case "friend":
	                type = 1;
	                break;
	            case "group":
	                type = 2;
	                break;
	            case "enter":
	                type = 4;
	                break;
	        }
		}
		return type;
	}

	public static VerifyInfoTable sysMsgBean2VerifyInfo(SysMsgBean data) {
		VerifyInfoTable table = null;
		if (data == null) {
		} else {
			table = new VerifyInfoTable();
			table.setMsgId(data.msgid);
			// The bean's numeric type is stored as is, so a message derived from "enter" is
			// written with type 4.
			table.setMsgType(data.type);
			table.setSendTime(data.getSenderTime());
			table.setData(data.getMsgContent());
			table.setResult(data.getResult());
		}
		return table;
	}

	public static List<VerifyInfoTable> sysMsgBean2VerifyInfo(List<SysMsgBean> data) {
		List<VerifyInfoTable> list = null;
		if (data == null) {
		} else {
			list = new ArrayList<>();
			for (SysMsgBean bean : data) {
				// A null bean maps to a null entry, keeping the list's length and order.
				list.add(sysMsgBean2VerifyInfo(bean));
			}
		}
		return list;
	}
}
