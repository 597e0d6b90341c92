/*
 * Callbacks for messaging replies: sending, status changes, kickout, user status, recent sessions
 * and badges, sync messages, file records, top contacts, roaming history and push subscription.
 * These answer requests with a code, while pushed events go to INotifyHandler.
 */
package pro.simba.imsdk.handler;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GetOfflineFileRecordResult;
import pro.simba.imsdk.handler.result.GetRoamingContextResult;
import pro.simba.imsdk.handler.result.GetRoamingMsgResult;
import pro.simba.imsdk.handler.result.GetSessionListResult;
import pro.simba.imsdk.handler.result.GetSyncMsgResult;
import pro.simba.imsdk.handler.result.GetUserStatusResult;
import pro.simba.imsdk.handler.result.SearchRoamingMsgResult;
import pro.simba.imsdk.handler.result.SendMessageResult;

public interface IIMServiceHandler {

    void onSendMessageResult(int code, SendMessageResult result);

    void onChangeStatusResult(int code, BaseResult result);

    /**
     * A reply with a code, separate from INotifyHandler.onKickout, which takes a KickoutResult and
     * no code.
     */
    void onKickoutResult(int code, BaseResult result);

    void onGetUserStatusResult(int code, GetUserStatusResult result);

    void onRecentSessionMaintainResult(int code, BaseResult result);

    /**
     * Likewise separate from the no-argument INotifyHandler.onSessionClearAllBadge.
     */
    void onSessionClearAllBadge(int code, BaseResult result);

    void onGetSessionListResult(int code, GetSessionListResult result);

    void onGetSyncMessageResult(int code, GetSyncMsgResult result);

    void onGetFileRecordResult(int code, GetOfflineFileRecordResult result);

    void onSetTopContactResult(int code, BaseResult result);

    /**
     * Roaming context, roaming messages and roaming search each have their own result type.
     */
    void onGetRoamingContextResult(int code, GetRoamingContextResult result);

    void onGetRoamingMsgResult(int code, GetRoamingMsgResult result);

    void onSearchRoamingMsgResult(int code, SearchRoamingMsgResult result);


    void onSubscribePushNotifyResult(int code, BaseResult result);

}
