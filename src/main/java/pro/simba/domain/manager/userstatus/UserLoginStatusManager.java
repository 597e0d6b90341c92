/*
 * Holds the app-wide login state (latest network status, auth flag, token) in one eagerly created
 * instance and mirrors network changes into the IM status cache for the current user. updateStatus
 * keeps the latest non-null status. When a user is set, it also puts a record with login type 4
 * for that user's id into the cache. Only DISCONNECT sets that record's Status, to 0, and it also
 * clears the logging-in flag. isOnLine reads the cache back for the current user, and clear resets
 * all three fields.
 */
package pro.simba.domain.manager.userstatus;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.im.status.ImStatusCacheManager;

import com.apkfuns.logutils.LogUtils;

import pro.simba.imsdk.types.NetworkStatus;

/**
 * 管理用户状态信息
 */
public class UserLoginStatusManager {
    
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static UserLoginStatusManager instance = new UserLoginStatusManager();
    NetworkStatus status;
    private boolean isAuth;
    private String token;
    
    private UserLoginStatusManager() {
    
    }
    
    public boolean isAuth() {
        return isAuth;
    }
    
    public static UserLoginStatusManager getInstance() {
        return instance;
    }
    
    /**
     * A null status changes nothing, so the previous status stays in place.
     */
    public void updateStatus(NetworkStatus status) {
        if (status != null) {
            this.status = status;
            if (!GlobalVarData.getInstance().isEmptyUser()) {
                AotImUserStatusInfo userStatus = new AotImUserStatusInfo();
                userStatus.LoginType = 4;
                // The cache record is keyed by the current user's id, so each call replaces that
                // user's earlier type-4 record.
                userStatus.InnerID = GlobalVarData.getInstance().getCurrentSimbaId();
                switch (status) {
                    case DISCONNECT:
                        userStatus.Status = 0;
                        ImLoginStatusManager.getInstance().setIsLogining(false);
                        LogUtils.e("im socket disconnect");
                        break;
                }
                ImStatusCacheManager.getInstance().put(userStatus);
            }
        }
    }
    
    /**
     * 当前用户是否在线
     */
    public boolean isOnLine() {
        // Any exception, a missing user, or no cached record all yield false.
        boolean res = false;
        try {
            if (!GlobalVarData.getInstance().isEmptyUser()) {
                AotImUserStatusInfo aotImUserStatusInfo = ImStatusCacheManager.getInstance().getStatus(GlobalVarData.getInstance().getCurrentUserId());
                if (aotImUserStatusInfo != null) {
                    // A cached record whose login type is not 4 counts as online by itself; a
                    // type-4 record, as written by updateStatus, defers to its own isOnLine.
                    if (aotImUserStatusInfo.LoginType != 4 || aotImUserStatusInfo.isOnLine()) {
                        res = true;
                    }
                }
            }
        } catch (Exception e) {
            
        }
        return res;
    }
    
    /**
     * Resets the fields only; the cache entry written by updateStatus is not removed here.
     */
    public void clear() {
        status = null;
        isAuth = false;
        token = null;
    }
    
    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
}
