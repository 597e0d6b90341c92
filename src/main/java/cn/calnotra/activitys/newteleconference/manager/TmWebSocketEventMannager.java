/*
 * Dispatches each text message from the long-lived conference socket. It parses the JSON, picks a
 * branch by its "type" field, and posts the matching event on the default EventBus. Member state
 * messages also update TmCache first, and some conference end states close the socket. After the
 * type branch, every message's msgCode either marks the socket connected and opens control once,
 * or is posted as a StringResultBean.
 */
package cn.calnotra.activitys.newteleconference.manager;

import cn.calnotra.activitys.newteleconference.bean.httpbeans.StringResultBean;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.DialogEvent.DestroyFloatViewEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.ConferenceStateEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.EnterConfControlEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.MemberStateEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.WrongNumEvent;
import cn.calnotra.activitys.newteleconference.net.webSocket.LongWebSocket;
import cn.calnotra.util.TimeUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TmWebSocketEventMannager {

	/**
	 * 分类websocket推送过来的数据，根据type分别封装stringBean，发送Eventbus分发下去
	 * 
	 * @param string
	 */
	public static void classifyEvent(String string) {
		try {
			JSONObject temp = new JSONObject(string);
			// optString returns "" and optInt returns 0 for missing keys, so a message without a
			// type matches no branch, and one without msgCode is posted as a non-200 result.
			String msgCode = temp.optString("msgCode");
			String msg = temp.optString("msg");
			int type = temp.optInt("type");
			if (type == 2) {
				// For type 2 only the nested "result" string is parsed as the event, not the whole
				// message.
				String result = temp.optString("result");
				Gson enterControl = new Gson();
				EnterConfControlEvent event = enterControl.fromJson(result,
						EnterConfControlEvent.class);
				if (event != null) {
					EventBus.getDefault().post(event);
				}
			} else if (type == 15) {
				Gson enterControl = new Gson();
				ConferenceStateEvent event = enterControl.fromJson(string,
						ConferenceStateEvent.class);
				EventBus.getDefault().post(event);

				// These conference states also tear down the floating view and close the socket
				// after the state event is posted.
				if (event.getConferenceState() == 21
						|| event.getConferenceState() == 4
						|| event.getConferenceState() == 42
						|| event.getConferenceState() == 43
						|| event.getConferenceState() == 46) {
					EventBus.getDefault().post(new DestroyFloatViewEvent());
					LongWebSocket.getInstance().closeConnection();
				}
			} else if (type == 16) {
				Gson enterControl = new Gson();
				MemberStateBean bean = enterControl.fromJson(string,
						MemberStateBean.class);
				// The receive time is stamped before caching so cached entries and the posted
				// event share it.
				bean.setTime(TimeUtils.getNowOnlyTimeStr());

				// A role-2 member reporting state 1 is ignored when its last cached state was 4, 5
				// or 6. Otherwise a fresh copy with the current time updates the current-member
				// info, while the original bean goes into the cache.
				if (bean.getSubscriberState() == 1
						&& bean.getMemberRole() == 2) {
					int i = TmCache.findBeforeState(bean);
					// 之前的状态为4、5、6时不处理，否则入缓存并更新状态
					if (i == 4 || i == 5 || i == 6) {
					} else {
						MemberStateBean temp1 = new MemberStateBean(
								TimeUtils.getNowOnlyTimeStr(),
								bean.getMemberName(), bean.getMobile(),
								bean.getMemberRole());
						temp1.setSubscriberState(bean.getSubscriberState());
						TmCache.addState2Cache(bean);
						TmCache.updateTempCurrentMemberStatusInfo(temp1);
					}
				} else {
					// Role-1 members and states 4, 5 and 6 never touch the cache; the event below
					// is still posted for every member message.
					if (bean.getMemberRole() == 1) {

					} else {
						if (bean.getSubscriberState() == 4
								|| bean.getSubscriberState() == 5
								|| bean.getSubscriberState() == 6) {

						} else {
							TmCache.addState2Cache(bean);
							TmCache.updateTempCurrentMemberStatusInfo(bean);
						}
					}
				}

				EventBus.getDefault().post(new MemberStateEvent(bean));
			} else if (type == 17) {
				String tmId = temp
						.optString("tmConfId");
				// Wrong-number notices for other conferences are dropped by comparing against the
				// socket's current conference id.
				if (tmId.equals(LongWebSocket.getInstance().tmConfId)) {
					Gson wrongNum = new Gson();
					WrongNumEvent bean = wrongNum.fromJson(string,
							WrongNumEvent.class);
					EventBus.getDefault().post(bean);
				}
			}

			// The first "200" flips the connected flag so openControl runs once per connection;
			// any other code is posted for the UI to show.
			if (msgCode.equals("200")) {
				if (!LongWebSocket.getInstance().isConnetioned()) {
					LongWebSocket.getInstance().setConnetioned(true);
					LongWebSocket.getInstance().openControl();
				}
			} else {
				StringResultBean bean = new StringResultBean(msgCode, msg);
				EventBus.getDefault().post(bean);
			}

		} catch (JSONException e) {
			// A malformed message is only logged; no event is posted and the connection state is
			// left unchanged.
			e.printStackTrace();
		}
	}
}
