/*
 * Passes the outcome of each instant-messaging request to ResultHelper, paired with its request id
 * and with the result unchanged. Every callback except one uses the two-argument onNofity(reqid,
 * result) form. onSendMessageResult also supplies its own method name as a string tag. No state is
 * kept, and no result is inspected.
 */
package pro.simba.imsdk.impl.handler;

import pro.simba.imsdk.handler.IIMServiceHandler;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GetOfflineFileRecordResult;
import pro.simba.imsdk.handler.result.GetRoamingContextResult;
import pro.simba.imsdk.handler.result.GetRoamingMsgResult;
import pro.simba.imsdk.handler.result.GetSessionListResult;
import pro.simba.imsdk.handler.result.GetSyncMsgResult;
import pro.simba.imsdk.handler.result.GetUserStatusResult;
import pro.simba.imsdk.handler.result.SearchRoamingMsgResult;
import pro.simba.imsdk.handler.result.SendMessageResult;
import pro.simba.imsdk.impl.ResultHelper;

public class IMServiceHandler implements IIMServiceHandler {

    @Override
    public void onChangeStatusResult(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

    @Override
    public void onGetRoamingMsgResult(int reqid, GetRoamingMsgResult getRoamingMsgResult) {
        ResultHelper.onNofity(reqid, getRoamingMsgResult);
    }

    @Override
    public void onGetUserStatusResult(int reqid, GetUserStatusResult getUserStatusResult) {
        ResultHelper.onNofity(reqid, getUserStatusResult);
    }

    /**
     * The parameter is named baseResult but is typed GetSyncMsgResult. The typed object is what
     * gets forwarded.
     */
    @Override
    public void onGetSyncMessageResult(int reqid, GetSyncMsgResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

    @Override
    public void onKickoutResult(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

    public void onKickoutDeviceResult(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

    @Override
    public void onSendMessageResult(int reqid, SendMessageResult sendMessageResult) {
        // This is the only call in the class that uses the three-argument overload. The literal
        // "onSendMessageResult" travels with the reqid and the result, so anything keyed on that
        // text depends on it matching exactly.
        ResultHelper.onNofity("onSendMessageResult", reqid, sendMessageResult);
    }

    @Override
    public void onSetTopContactResult(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

    @Override
    public void onSubscribePushNotifyResult(int reqid, BaseResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

    @Override
    public void onGetSessionListResult(int reqid, GetSessionListResult baseResult) {
        ResultHelper.onNofity(reqid, baseResult);
    }

    @Override
    public void onGetFileRecordResult(int reqid, GetOfflineFileRecordResult result) {
        ResultHelper.onNofity(reqid, result);

    }

    /**
     * Session maintenance and clearing all badges both report a bare BaseResult. Only the reqid
     * tells them apart.
     */
    @Override
    public void onRecentSessionMaintainResult(int reqid, BaseResult result) {
        ResultHelper.onNofity(reqid, result);
    }

    @Override
    public void onSessionClearAllBadge(int reqid, BaseResult result) {
        ResultHelper.onNofity(reqid, result);
    }

    @Override
    public void onSearchRoamingMsgResult(int reqid, SearchRoamingMsgResult result) {
        ResultHelper.onNofity(reqid, result);
    }

    /**
     * The roaming search and roaming context queries return distinct types, SearchRoamingMsgResult
     * and GetRoamingContextResult. Each is forwarded untouched.
     */
    @Override
    public void onGetRoamingContextResult(int reqid, GetRoamingContextResult result) {
        ResultHelper.onNofity(reqid, result);
    }
}
