/*
 * Receives SDK callbacks and routes them. Chat messages go to OnReceivedMessageHandler, and user,
 * network and device status go to OnUserStatusUpdateHandler. Login results are replayed through
 * LoginSubscriber on a computation thread. Kick-outs, session changes and clear-all-badge act on
 * local stores directly. While ImLoginStatusManager reports logging in, incoming messages are
 * appended to a static buffer under the class monitor. unLock later drains the buffer in arrival
 * order, and clear drops it unhandled.
 */
package pro.simba.domain.notify;

import cn.calnotra.activitys.MainActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.cache.ATCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.BadeNumberUtil;
import cn.calnotra.util.SharePrefs;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.auth.subscriber.LoginSubscriber;
import pro.simba.domain.manager.login.KitoutManager;
import pro.simba.domain.manager.login.LoginManager;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.domain.manager.message.UnReadNumberManager;
import pro.simba.imsdk.handler.result.DeviceStatusUpdateResult;
import pro.simba.imsdk.handler.result.KickoutResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.RecentSessionUpdateResult;
import pro.simba.imsdk.service.handler.ImSdkNotifyHandler;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.NetworkStatus;
import pro.simba.imsdk.types.UserStatus;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * IM SDK 通知处理；登录过程中收到的消息先缓存，unLock 后再处理
 */

public class ImSdkNotifyHandlerImpl implements ImSdkNotifyHandler {
    /**
     * Shared by all instances and touched only while holding the ImSdkNotifyHandlerImpl.class
     * monitor, in onReceivedMessage, unLock and clear.
     */
    private static List<MessageItem> list = new ArrayList<>();
    
    /**
     * Each instance has its own status handler, but the handler keeps no state of its own.
     */
    OnUserStatusUpdateHandler onUserStatusUpdateHandler = new OnUserStatusUpdateHandler();
    
    /**
     * Replays buffered messages under the class lock, then empties the buffer. If one message
     * throws, the error is logged and the remaining messages are still handled.
     */
    public static void unLock() {
        // The outer catch swallows anything thrown outside the per-message handling, so callers of
        // unLock never see an exception.
        try {
            synchronized (ImSdkNotifyHandlerImpl.class) {
                if (null != list) {
                    for (MessageItem message : list) {
                        try {
                            // Replay runs while the lock is held, so a message arriving meanwhile
                            // blocks in onReceivedMessage until every buffered one is handled,
                            // which keeps arrival order.
                            OnReceivedMessageHandler.onReceivedMessage(message);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                    // Emptied only after the loop, so a failing message neither stops the replay
                    // nor stays behind for a later one.
                    list.clear();
                }
            }
        } catch (Exception e) {
            
        }
    }
    
    public static void clear() {
        synchronized (ImSdkNotifyHandlerImpl.class) {
            if (null != list) {
                list.clear();
            }
        }
    }
    
    @Override
    public void onReceivedMessage(MessageItem message) {
        LogUtils.i(message);
        // Checking the login flag and appending share the lock with unLock, so no message can slip
        // into the buffer while it is being drained and cleared.
        synchronized (ImSdkNotifyHandlerImpl.class) {
            if (ImLoginStatusManager.getInstance().isLoginIng()) {
                list.add(message);
                return;
            }
        }
        // Outside login, handling runs without the lock, so live messages do not serialise on it.
        OnReceivedMessageHandler.onReceivedMessage(message);
    }
    
    @Override
    public void onUserStatusUpdate(List<UserStatus> userStatusList) {
        onUserStatusUpdateHandler.onUserStatusUpdate(userStatusList);
    }
    
    @Override
    public void onLoginResult(LoginResult loginResult) {
        // Copies the SDK result field by field into the login manager's own result type.
        LoginManager.UserLoginResult userLogin = new LoginManager.UserLoginResult();
        userLogin.token = loginResult.getToken();
        userLogin.privateKey = loginResult.getPrivateKey();
        userLogin.isNewClinet = loginResult.getIsNewClient();
        userLogin.resultCode = loginResult.getResultCode();
        userLogin.resultMessage = loginResult.getResultMessage();
        userLogin.userid = loginResult.getUserNumber();
        
        AccountTable account = GlobalVarData.getInstance().getAccount();
        // Without a stored account the result is dropped, because the subscriber needs its
        // username and password.
        if (account != null) {
            Observable.just(userLogin).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
                    .subscribe(new LoginSubscriber(account.getUsername(), account.getPassword()));
        }
    }
    
    @Override
    public void onNetworkStatusUpdate(NetworkStatus networkStatus) {
        onUserStatusUpdateHandler.onNetworkStatusUpdate(networkStatus);
    }
    
    @Override
    public void onKickout(KickoutResult kickoutResult) {
        if (kickoutResult != null) {
            // The kick-out remark is passed on as given.
            KitoutManager.getInstance().kitout(kickoutResult.getRemark());
            //把主界面显示的扩展的类型保存
            SharePrefs.set(SimbaApplication.mContext, "ExtOn" + GlobalVarData.getInstance().getCurrentSimbaIdStr(), MainActivity.getFirstFragmentTag());
        }
    }
    
    @Override
    public void onRecentSessionUpdate(RecentSessionUpdateResult recentSessionUpdateResult) {
        // Updates that carry no session option are ignored. Otherwise the contact is rebuilt from
        // the session id and the mapped session type.
        if (recentSessionUpdateResult != null && recentSessionUpdateResult.getSessionOption() != null) {
            ChatContactBean contact = new ChatContactBean(recentSessionUpdateResult.getSessionId(), SessionTypeMapper.transform(recentSessionUpdateResult.getSessionType()));
            switch (recentSessionUpdateResult.getSessionOption()) {
                case CLEAR_BADGE:
                    MsgQueue.getInstance().clearBadge(contact, true);
                    break;
                case REMOVE_CONTACT:
                    ChatContactData.getInstance().removeContact(contact);
                    // Removing a contact also drops its queued messages, so no badge survives the
                    // removal.
                    MsgQueue.getInstance().clearContactMsg(contact);
                    break;
                case FIX_STICK:
                    RecentSessionMaintainManager.toggleSetTopStatusBy(contact, true);
                    break;
                case UNDO_FIX_STICK:
                    RecentSessionMaintainManager.toggleSetTopStatusBy(contact, false);
                    break;
            }
            // Sent for every non-null option, including ones the switch does not handle.
            AotImCallReceiverHandle.sendBroadcast(256);
        }

    }
    
    // 用户在其他地方，点击了清除未读按钮
    @Override
    public void onSessionClearallbadge() {
        // 清除所有消息记录的isshow 和 isRead
        DaoFactory.getInstance().getBusinessMsgDao().updateAllMsgIsShow();
        // Both message tables are updated, business messages and chat items alike.
        DaoFactory.getInstance().getMessageItemDao().updateAllMsgIsShow();
        
        // 清除@内存缓存
        ATCacheManager.clear();
        
        // 取消所有通知
        NotificationMsg.getInstance().cancelNotifyAll();
        
        // 清除消息队列
        MsgQueue.getInstance().clear();
        
        // Unread counters are cleared after the queue, so the 4099 event and the badge below read
        // the emptied state.
        UnReadNumberManager.getInstance().clearAllUnRead();
        
        // 通知未读消息更新
        EventBus.getDefault().post(4099);
        // 更新角标
        BadeNumberUtil.getInstance().sendBadgeNumber(MsgQueue.getInstance().getCount());
    }
    
    @Override
    public void onDeviceStatusUpdate(DeviceStatusUpdateResult deviceStatusUpdateResult) {
        // Forwarded unchanged; the handler decides whether the multi-device switch applies.
        onUserStatusUpdateHandler.onDeviceStatusUpdate(deviceStatusUpdateResult);
    }
}
