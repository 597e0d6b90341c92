package pro.simba.imsdk.service.handler;

import java.util.List;

import pro.simba.imsdk.handler.result.DeviceStatusUpdateResult;
import pro.simba.imsdk.handler.result.KickoutResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.RecentSessionUpdateResult;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.NetworkStatus;
import pro.simba.imsdk.types.UserStatus;

/**
 * [im sdk 回调事件接口]. <br/>
 */
public interface ImSdkNotifyHandler {
    /**
     * [当收到消息时]. <br/>
     *
     * @param item
     */
    public void onReceivedMessage(MessageItem item);

    /**
     * [当用户的状态有变化时]. <br/>
     *
     * @param users
     */
    public void onUserStatusUpdate(List<UserStatus> users);

    /**
     * [当会话变化时]. <br/>
     *
     * @param result
     */
    public void onRecentSessionUpdate(RecentSessionUpdateResult result);

    /**
     * [非接口]. <br/>
     *
     * @param result
     */
    public void onLoginResult(LoginResult result);

    /**
     * [非接口]. <br/>
     *
     * @param result
     */
    public void onKickout(KickoutResult result);

    /**
     * 当设备状态有变化信息的回调：
     *
     * @param result
     */
    public void onDeviceStatusUpdate(DeviceStatusUpdateResult result);

    /**
     * 更新网络的连接状态
     *
     * @param status
     */
    public void onNetworkStatusUpdate(NetworkStatus status);

    /**
     * 会话全部清除
     *
     */
    public void onSessionClearallbadge();

}
