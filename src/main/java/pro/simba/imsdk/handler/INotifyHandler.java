/*
 * Receives pushed events rather than replies: network status, recent-session and user-status
 * changes, badge clearing, incoming messages, device status and kickout. None of these methods
 * takes a status code.
 */
package pro.simba.imsdk.handler;

import java.util.ArrayList;

import pro.simba.imsdk.handler.result.DeviceStatusUpdateResult;
import pro.simba.imsdk.handler.result.KickoutResult;
import pro.simba.imsdk.handler.result.RecentSessionUpdateResult;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.NetworkStatus;
import pro.simba.imsdk.types.UserStatus;

public interface INotifyHandler {
    void onNetworkStatusUpdate(NetworkStatus networkType);

    void onRecentSessionUpdate(RecentSessionUpdateResult recentSessionUpdateResult);

    /**
     * One call can carry statuses for more than one user in the list.
     */
    void onUserStatusUpdate(ArrayList<UserStatus> statuses);

    void onSessionClearAllBadge();

    void onReceivedMessage(MessageItem result);

    void onDeviceStatusUpdate(DeviceStatusUpdateResult result);

    void onKickout(KickoutResult result);
}
