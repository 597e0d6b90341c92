/*
 * Routes a parsed sync message to the handler for its business area by the bizTypeCode string,
 * passing the JSON, the raw message item and the sync flag through unchanged.
 */
package pro.simba.domain.notify.parser;

import org.json.JSONObject;

import pro.simba.domain.notify.parser.syncmsg.enter.EnterSyncDispense;
import pro.simba.domain.notify.parser.syncmsg.friend.FriendSyncDispense;
import pro.simba.domain.notify.parser.syncmsg.group.GroupSyncDispense;
import pro.simba.domain.notify.parser.syncmsg.user.UserSyncDispense;
import pro.simba.imsdk.types.MessageItem;

/**
 * 同步消息（msgType 为 0）按业务类型 bizTypeCode 分发给各自的解析类
 */
public class SyncMsgParserDispense {

    public static void onDispense(JSONObject jsonObject, MessageItem message, boolean isSync) {
        // An unknown or missing bizTypeCode is ignored.
        switch (jsonObject.optString("bizTypeCode")) {
            case "user":
                UserSyncDispense.onDispense(jsonObject, message, isSync);
                break;
            case "friend":
                FriendSyncDispense.onDispense(jsonObject, message, isSync);
                break;
            case "group":
                GroupSyncDispense.onDispense(jsonObject, message, isSync);
                break;
            case "enter":
                EnterSyncDispense.onDispense(jsonObject, message, isSync);
                break;
            default:
                break;
        }
    }
}
