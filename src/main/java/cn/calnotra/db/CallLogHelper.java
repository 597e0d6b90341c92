/*
 * Records one finished call by building a database row and an in-memory bean from the same inputs.
 * For non-video calls it inserts the row and, once the cache has loaded, updates the record cache.
 * Every call with a non-empty number ends by passing the bean to the CallRecordManager observer.
 */
package cn.calnotra.db;

import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.receiver.CallReceiverHandle;

import com.mitatec.observer.CallRecordManager;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.CallRecordTable;

/**
 * summary: 通话记录管理类
 */
public class CallLogHelper {

	/**
	 * 
	 * 保存通话记录
	 * 
	 * @param phoneNum 电话号码
	 * @param duration 通话时长
	 * @param callType 通话类型，主叫、被叫
	 */
	public static void saveCallRecord(String phoneNum, String name, long duration, String callType, String param, boolean isVideocall) {
		// Null or empty numbers are dropped before any write or notification.
		if (phoneNum == null || phoneNum.length() < 1)
			return;
		CallRecordTable record = new CallRecordTable();
		record.setPhoneNumber(phoneNum);
		// The row stores the phone number as its nickname, while the bean gets the name argument.
		record.setNickName(phoneNum);
		record.setSystemTime(System.currentTimeMillis());
		record.setCallTime(duration);
		record.setCallType(callType);

		CallRecordBean recordBean = new CallRecordBean();
		recordBean.phone_number = phoneNum;
		recordBean.nickname = name;
		recordBean.system_time = System.currentTimeMillis();
		recordBean.call_time = duration;
		recordBean.call_type = callType;
		recordBean.isVideoCall = isVideocall;
		recordBean.param = param;
		// Video calls skip the database and the cache and only reach the observer at the end.
		if (!isVideocall) {
			// 插入本地数据库
			DaoFactory.getInstance().getCallRecordDao().insert(record);
			// 保存到缓存管理类中
			if (CallRecordCacheManager.getInstance().isLoadCallRecordComplete()) {
				CallRecordCacheManager.getInstance().addCallRecordItem(recordBean);
				// 通话记录列表刷新
				CallReceiverHandle.sendBroad_handleRefreshCallRecord();
				// After adding the item this clears the load-complete flag, so a second call skips
				// the cache branch until something sets the flag again.
				CallRecordCacheManager.getInstance().setLoadCallRecordComplete(false);
				EventBus.getDefault().post(EventConstant.EventPhoneDB.CALLS_RECORD_CHANGE);
			}
		}
		// 通知通话记录观察者
		CallRecordManager.getInstance().update(recordBean);
	}
}
