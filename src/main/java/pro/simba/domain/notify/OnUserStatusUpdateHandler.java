/*
 * Applies SDK status events to local state. User statuses are cached one by one. A network status
 * first updates UserLoginStatusManager. DISCONNECT then tears down the online state, while
 * CONNECTED may start an automatic login. Every non-null network status is finally posted sticky
 * on EventBus. Device updates track whether a Windows device is online, and only when multi-device
 * is enabled.
 */
package pro.simba.domain.notify;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.SharePrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.userstatus.UserLoginStatusManager;
import pro.simba.imsdk.handler.result.DeviceStatusUpdateResult;
import pro.simba.imsdk.request.service.authservice.AuthenticationRequest;
import pro.simba.imsdk.types.DeviceType;
import pro.simba.imsdk.types.IMStatus;
import pro.simba.imsdk.types.NetworkStatus;
import pro.simba.imsdk.types.UserStatus;

/**
 * 状态通知 1.网络断开，重新登陆的广播 2. onUserStatusUpdate 用户状态通知
 */

public class OnUserStatusUpdateHandler {

    public void onUserStatusUpdate(List<UserStatus> userStatusList) {
        // A null list is ignored; entries are cached in list order.
        if (userStatusList != null) {
            for (UserStatus us : userStatusList) {
                ImStatusCacheManager.getInstance().put(us);
            }
        }
    }

    public void onNetworkStatusUpdate(NetworkStatus networkStatus) {
        // Called before the null check, since updateStatus ignores null by itself.
        UserLoginStatusManager.getInstance().updateStatus(networkStatus);
        if (networkStatus != null) {
            switch (networkStatus) {
                case DISCONNECT:
                    // Must be checked before the clear below, which resets the online state this
                    // reads.
                    if (AotImCom.getInstance().isOnLine())
                    {
                        LoginManager.getInstance().notifyDisconnect();
                    }
                    ImStatusCacheManager.getInstance().clear();
                    AuthenticationRequest.unLock();
                    AotImCom.getInstance().clear();
                    ImLoginStatusManager.getInstance().reSetStatus();
                    break;
                case CONNECTED:
                    //网络连接成功后判断是否需要自动重新登录
                    if (GlobalVarData.getInstance().getAccount() != null &&
                            GlobalVarData.getInstance().getAccount().isAutoLogin() &&
                            SharePrefs.getAutoLogin(SimbaApplication.mContext) &&
                            !AotImCom.getInstance().isOnLine() &&
                            !ImLoginStatusManager.getInstance().isLoginIng()) {
                        LoginManager.getInstance().quickUserLogin(GlobalVarData.getInstance().getAccount());
                    }
                    break;
            }
            // Sticky, so subscribers registering later still receive the latest network status.
            EventBus.getDefault().postSticky(networkStatus);
        }
    }

    public void onDeviceStatusUpdate(DeviceStatusUpdateResult deviceStatusUpdateResult) {
        if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_open_multi_device)) {
            if (deviceStatusUpdateResult != null && deviceStatusUpdateResult.getDeviceType() != null && deviceStatusUpdateResult.getStatus() != null && deviceStatusUpdateResult.getDeviceType().getValue() == DeviceType.DEVICE_TYPE_WINDOWS.getValue()) {
                // Any status other than offline counts as the Windows device being online.
                boolean isPCStatus = deviceStatusUpdateResult.getStatus().getValue() != IMStatus.IMSTATUS_OFFLINE.getValue();
                // The flag is stored and the refresh broadcast sent only when the value changes.
                if (isPCStatus != GlobalVarData.getInstance().isOnlinePC) {
                    GlobalVarData.getInstance().isOnlinePC = isPCStatus;
                    // 发送广播刷新界面
                    AotImCallReceiverHandle.sendBroadcast(257);
                }
            }
        }
    }

}
