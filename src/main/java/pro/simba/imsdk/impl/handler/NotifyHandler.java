/*
 * Relays events that arrive with no request id to ResultHelper.onNofity, each under a fixed string
 * key, and then logs them. Network-status and kickout events first update the shared ClientData
 * singleton, so that state has already changed when the notification is sent.
 */
package pro.simba.imsdk.impl.handler;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;

import pro.simba.imsdk.data.ClientData;
import pro.simba.imsdk.handler.INotifyHandler;
import pro.simba.imsdk.handler.result.DeviceStatusUpdateResult;
import pro.simba.imsdk.handler.result.KickoutResult;
import pro.simba.imsdk.handler.result.RecentSessionUpdateResult;
import pro.simba.imsdk.impl.ResultHelper;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.NetworkStatus;
import pro.simba.imsdk.types.UserStatus;

public class NotifyHandler implements INotifyHandler {

    @Override
    public void onReceivedMessage(MessageItem messageItem) {
        ResultHelper.onNofity("ON_RECEIVED_MESSAGE", messageItem);
        // Logging happens after the notification. A null messageItem is forwarded first and then
        // throws here.
        LogUtils.i("onReceivedMessage:sessionid=%s,msgid=%s,content=%s",messageItem.getSessionId(),messageItem.getMsgid(),messageItem.getContent());
    }

    @Override
    public void onUserStatusUpdate(ArrayList<UserStatus> userstatus) {
    	// If userstatus is null, size() throws. The catch prints the stack trace, and null is
    	// still forwarded below.
    	try {
    		// Drop null entries before passing the list on
    		for (int i = 0 ; i < userstatus.size() ; i ++){
    			if(userstatus.get(i) == null){
    				// remove(int) removes by position, and i-- re-checks the slot the next element
    				// has shifted into. For [a, null, null, b], both nulls are removed, leaving
    				// [a, b]. The caller's list itself is modified.
    				userstatus.remove(i);
    				i--;
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
		}

    	ResultHelper.onNofity("ON_USER_STATUS_UPDATE", userstatus);
    	LogUtils.i(userstatus);
    }

    @Override
    public void onNetworkStatusUpdate(NetworkStatus networkstatus) {
        // A null status is not stored, but it is still forwarded and logged.
        if(networkstatus!=null){
            ClientData.getInstance().setNetWorkStatus(networkstatus);
            // Only DISCONNECT clears the login flag. Any other status leaves the flag as it was.
            if(networkstatus==NetworkStatus.DISCONNECT){
                ClientData.getInstance().setLoginSuccee(false);
            }
        }
        ResultHelper.onNofity("ON_NETWORK_STATUS_UPDATE", networkstatus);
        LogUtils.i(networkstatus);
    }

    @Override
    public void onKickout(KickoutResult kickout) {
        // Every kickout clears the login flag, and this happens before the event is forwarded.
        ClientData.getInstance().setLoginSuccee(false);
        ResultHelper.onNofity("ON_KICKOUT", kickout);
        LogUtils.i(kickout);
    }

    @Override
    public void onRecentSessionUpdate(RecentSessionUpdateResult recentSessionUpdateResult) {
        ResultHelper.onNofity("ON_RECENT_SESSION_UPDATE", recentSessionUpdateResult);
        LogUtils.i(recentSessionUpdateResult);
    }

    @Override
    public void onSessionClearAllBadge() {
        // Unlike the other keys, this one has no underscores, so listeners must match this exact
        // spelling.
        ResultHelper.onNofity("ONSESSIONCLEARALLBADGE", "");
        LogUtils.i("ONSESSIONCLEARALLBADGE");
    }

	@Override
	public void onDeviceStatusUpdate(DeviceStatusUpdateResult device) {
		ResultHelper.onNofity("ON_DEVICESTATUSUPDATE",device);
		LogUtils.i(device);
	}
}
