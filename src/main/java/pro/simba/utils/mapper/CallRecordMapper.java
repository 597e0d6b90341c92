/*
 * Copies a stored call-record row into the call-record bean field by field.
 */
package pro.simba.utils.mapper;

import cn.calnotra.bean.CallRecordBean;

import pro.simba.db.person.bean.CallRecordTable;

public class CallRecordMapper {

	/**
	 * No null check is made: the row and its id must both be non-null, since both are
	 * dereferenced, and the id is narrowed to int.
	 */
	public static CallRecordBean TableToBean(CallRecordTable callRecordTable){
		CallRecordBean callRecordBean = new CallRecordBean();
		callRecordBean.call_type     = callRecordTable.getCallType();//主叫，被叫
		callRecordBean.nickname      = callRecordTable.getNickName();
		callRecordBean.phone_number  = callRecordTable.getPhoneNumber();
		callRecordBean.id            = callRecordTable.getId().intValue();
		callRecordBean.system_time   = callRecordTable.getSystemTime();
		callRecordBean.date          = callRecordTable.getDate();
		callRecordBean.time          = callRecordTable.getTime();
		callRecordBean.call_time     = callRecordTable.getCallTime();//通话时长
		return callRecordBean;
	}
	

}
