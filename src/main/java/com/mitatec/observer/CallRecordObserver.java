/*
 * Turns one finished call record into a call-log chat message in the session with the other party,
 * then queues it with MsgQueue.attachShow. The peer is found from the record's phone number. Empty
 * numbers, unknown users and the current user are skipped. The message type is 5 for a voice call
 * and 10 for a video call. The sender, the text and the mShow flag are chosen from call_type
 * ("in", "miss" or anything else, treated as outgoing), from call_time and from the param status
 * code.
 */
package com.mitatec.observer;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

public class CallRecordObserver implements CallRecordObserverListener {

	/**
	 * Does nothing; clear requests from the subject have no effect here.
	 */
	public void clear() {
	}

	public void update(CallRecordBean callRecord) {
		if (callRecord != null) {
			if (TextUtil.isEmpty(callRecord.phone_number)) {
				return;
			}

			// The phone number is converted to an int and looked up as a user id. A result of 0 is
			// treated as no match.
			long userid = UserCacheManager.getInstance().getUserIdBySimbaId(
					RegexUtils.getInt(callRecord.phone_number));

			if (userid == GlobalVarData.getInstance().getCurrentUserId()
					|| userid == 0) {
				return;
			}

			SimbaChatMessage message = new SimbaChatMessage();
			message.mShow = 1;
			message.msgid = GeneratorMsgIdUtil.generator();
			if (!callRecord.isVideoCall) {
				message.mMsgType = 5;
			} else {
				message.mMsgType = 10;
			}

			message.mContactType = 1;
			if ("in".equals(callRecord.call_type)) {
				message.mFromId = userid;
				// Calls with a positive duration are shown with their formatted length.
				// Unconnected calls have mShow cleared to 0.
				if (callRecord.call_time > 0) {
					message.mContent = "通话时长:"
							+ CommonUtil
									.formatLongToTimeStr(callRecord.call_time);
				} else {
					message.mShow = 0;
					message.mContent = SimbaApplication.mContext
							.getString(R.string.phone_has_not_been_established);
				}

			} else if ("miss".equals(callRecord.call_type)) {
				message.mFromId = userid;
				message.mShow = 0;
				message.mContent = SimbaApplication.mContext
						.getString(R.string.phone_has_not_been_established);
				// param must be non-null here and in the unconnected outgoing branch, or equals
				// throws. Code 486 is the only missed case that keeps mShow at 1. Codes 408 and
				// 487 get the same text as the default.
				if (callRecord.param.equals("486")) {
					message.mShow = 1;
					message.mContent = "已拒绝";
				} else if (callRecord.param.equals("408")
						|| callRecord.param.equals("487")) {
					message.mContent = SimbaApplication.mContext
							.getString(R.string.phone_has_not_been_established);
				}
			} else {
				// Any type other than "in" or "miss" is treated as outgoing, so the current user
				// is the sender.
				message.mFromId = GlobalVarData.getInstance()
						.getCurrentUserId();
				if (callRecord.call_time > 0) {
					message.mContent = "通话时长 : "
							+ CommonUtil
									.formatLongToTimeStr(callRecord.call_time);
				} else {
					message.mShow = 0;
					// For unconnected outgoing calls, 486 maps to declined, 408 and 487 to no
					// answer, 603 to failed, and every other code to cancelled.
					if (callRecord.param.equals("486")) { // 486 decline
						message.mContent = "对方已拒绝";
					} else if (callRecord.param.equals("408")
							|| callRecord.param.equals("487")) {
						message.mContent = "对方无应答";
					} else if (callRecord.param.equals("603")) {
						message.mContent = "呼叫失败";
					} else {
						message.mContent = "已取消";
					}
				}

			}
			// The session is keyed by the peer's user id.
			message.mSessionid = userid;
			message.mTime = GeneratorMsgIdUtil.getSDKNoewTime();

			// mMsgType is always 5 or 10 at this point, so this lookup always runs. A missing peer
			// profile drops the message.
			if (message.mMsgType == 10 || message.mMsgType == 5) {
				UserInfoBean userInfoBean = UserCacheManager.getInstance()
						.getUserInfoByUserId(message.mSessionid);
				if (userInfoBean == null || userInfoBean.userid == 0) {
					return;
				}
			}
			MsgQueue.getInstance().attachShow(message);
		}

	}
}
