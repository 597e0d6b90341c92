/*
 * Keeps the pinned state and unread badges of recent sessions in step between the local contact
 * list and the server. Pinning flips the flag on the listed contact first. Then, for one-to-one
 * and group sessions only, it sends a maintain request whose subscriber receives the contact,
 * session type and option. Badge clearing sends the same request with the clear-badge option, or a
 * separate clear-all request. Sessions of any other type change locally only.
 */
package pro.simba.domain.manager.message;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;

import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.interactor.im.subscriber.RecentSessionMaintainSubscriber;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.request.service.imservice.RecentSessionMaintainRequest;
import pro.simba.imsdk.request.service.imservice.SessionClearAllBadgeRequest;
import pro.simba.imsdk.types.RecentSessionOption;
import pro.simba.imsdk.types.RecentSessionType;

/**
 * 最近会话的维护：置顶、清除角标。单聊和群聊会话同步到服务端，其他设备随之更新。
 */
public class RecentSessionMaintainManager {

    /**
     * 切换会话置顶：本地立即生效，单聊、群聊再告知服务端，服务端失败时由订阅者恢复
     */
    public static void toggleSetTopStatus(ChatContactBean contact) {
        if (contact == null) {
            return;
        }
        // The instance held by the contact list is preferred over the caller's copy, so the flag
        // flips on the object the list shows; an unlisted session uses the passed bean.
        ChatContactBean listed = ChatContactData.getInstance().getContact(contact);
        ChatContactBean target = listed != null ? listed : contact;
        // The new state is the opposite of the current one, read before the local change; a pinned
        // contact gives false and so an UNDO_FIX_STICK request.
        boolean isTop = !target.getIsTop();
        toggleSetTopStatusBy(target, isTop);

        RecentSessionType type = getRecentSessionType(target);
        if (type != RecentSessionType.UNKNOWN) {
            RecentSessionOption option = isTop ? RecentSessionOption.FIX_STICK : RecentSessionOption.UNDO_FIX_STICK;
            // The request is sent after the local change, so the list updates without waiting for
            // the server.
            new RecentSessionMaintainRequest()
                    .recentSessionMaintainRequest((int) target.getSessionId(), type, option)
                    .subscribe(new RecentSessionMaintainSubscriber(target, type, option));
        }
    }

    /**
     * 设置会话置顶状态，只改本地（其他设备的置顶通知、本地会话的置顶开关）
     */
    public static void toggleSetTopStatusBy(ChatContactBean contact, boolean isTop) {
        if (contact == null) {
            return;
        }
        ChatContactBean listed = ChatContactData.getInstance().getContact(contact);
        ChatContactBean target = listed != null ? listed : contact;
        // The pin state is stored as an int flag, 1 for pinned and 0 otherwise, before the list
        // stores the contact with its new state.
        target.isTop = isTop ? 1 : 0;
        ChatContactData.getInstance().replaceContactAndIsTop(target);
    }

    /**
     * 会话角标已清除，告知服务端（本地的未读由调用方清除）
     */
    public static void clearBadgeContact(ChatContactBean contact) {
        if (contact == null) {
            return;
        }
        // Unlike toggling, the passed contact is used as is, without looking up the listed
        // instance; only its type and session id are read.
        RecentSessionType type = getRecentSessionType(contact);
        if (type != RecentSessionType.UNKNOWN) {
            new RecentSessionMaintainRequest()
                    .recentSessionMaintainRequest((int) contact.getSessionId(), type, RecentSessionOption.CLEAR_BADGE)
                    .subscribe(new RecentSessionMaintainSubscriber(contact, type, RecentSessionOption.CLEAR_BADGE));
        }
    }

    /**
     * 所有会话角标已清除，告知服务端
     */
    public static void clearBadgeAllContact() {
        // A plain DefaultSubscriber is attached, so the result is not acted on here.
        new SessionClearAllBadgeRequest().sessionClearAllBadge().subscribe(new DefaultSubscriber<BaseResult>());
    }

    /**
     * 只有单聊（1）和群聊（2）的会话在服务端有记录
     */
    private static RecentSessionType getRecentSessionType(ChatContactBean contact) {
        // Any type other than 1 or 2 maps to UNKNOWN, which both callers use to skip the server
        // request.
        switch (contact.type) {
            case 1:
                return RecentSessionType.USER;
            case 2:
                return RecentSessionType.GROUP;
            default:
                return RecentSessionType.UNKNOWN;
        }
    }
}
