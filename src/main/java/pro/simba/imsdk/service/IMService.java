/*
 * Holds static native entry points for the IM connection and messaging: status and device
 * kick-out, sending messages, session lists, user status, sync and roaming history, file records,
 * and push subscription. Every method returns an int except makeUniqueMsgId, which returns a
 * String.
 */
package pro.simba.imsdk.service;

import java.util.List;

import pro.simba.imsdk.types.DeviceType;
import pro.simba.imsdk.types.FileListType;
import pro.simba.imsdk.types.IMStatus;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.RecentSessionOption;
import pro.simba.imsdk.types.RecentSessionType;
import pro.simba.imsdk.types.SessionType;

public final class IMService {

    public static native int disconnectLong();

    public static native int changeStatus(IMStatus status);

    public static native int kickoutDevice(DeviceType type);

    /**
     * Session and content kinds are typed enums; the body and extra are passed as Strings.
     */
    public static native int sendMessage(String uuid, int toId, SessionType sessionType, MessageType contentType, String body, String extra);

    public static native int getSessionList(long beginTime);

    public static native String makeUniqueMsgId();

    public static native int recentSessionMaintain(int sessionId, RecentSessionType sessionType, RecentSessionOption command);

    public static native int sessionClearAllBadge();

    public static native int getUserStatus(int userId);

    /**
     * Overload of getUserStatus that takes several users at once.
     */
    public static native int getUserStatus(List<Integer> userIds);

    /**
     * rol is a byte here but a boolean in getRoamingMsg, where order is the byte.
     */
    public static native int getSyncMessage(int sessionId, SessionType sessionType, long messageStartId, long messageEndId, byte rol);

    public static native int getRoamingMsg(int sessionId, SessionType sessionType, long messageId, boolean rol, byte order);

    public static native int getRoamingContext(int sessionId, SessionType sessionType, String uuid, int order);

    public static native int searchRoamingMsg(int sessionId, SessionType sessionType, String keyWord, long messageStartId, long messageEndId, byte order);

    public static native int getFileRecordTotal(SessionType sessionType, FileListType fileListType, int sessionId, long beginTime, long endTime, boolean timeLessBegin);

    public static native int getFileRecord(SessionType sessionType, int sessionId, int page, long beginTime, long endTime, boolean order);

    /**
     * The HuaWei, XiaoMi and Other subscribe methods share this exact parameter list, and each has
     * a matching unsubscribe that takes no arguments.
     */
    public static native int subscribePushByHuaWei(String uuids, String bundleId, boolean token, int appId, int authorizationCode, boolean bizType, boolean eventBusKey);

    public static native int unSubscribePushByHuaWei();

    public static native int subscribePushByXiaoMi(String uuids, String bundleId, boolean token, int appId, int authorizationCode, boolean bizType, boolean eventBusKey);

    public static native int unSubscribePushByXiaoMi();

    public static native int subscribePushByOther(String uuids, String bundleId, boolean token, int appId, int authorizationCode, boolean bizType, boolean eventBusKey);

    public static native int unSubscribePushByOther();
}
