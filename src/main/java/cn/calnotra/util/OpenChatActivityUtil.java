/*
 * Builds intents for ChatActivity and starts them from any context. userIntent and groupIntent
 * fill the extras for a one-to-one or a group chat, the overloads add optional extras for a
 * message time or badge clearing, and start launches the result. openChatActivityByContact maps a
 * conversation bean onto these, using its sessionId as the user or group id.
 */
package cn.calnotra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.bean.GroupBean;

/**
 * 打开聊天界面：单聊（contacttype 1，userid）或群聊（contacttype 2，groupid、contactname）；
 * 带时间时定位到该时间的消息（ChatActivity.FIRST_MSG_ID）。
 */
public class OpenChatActivityUtil {

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application or
        // a service, requires NEW_TASK. Activity contexts keep the normal back stack.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent userIntent(Context context, long userId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("contacttype", 1);
        // The id goes in as a long extra; reading it with getIntExtra would return the default
        // instead.
        intent.putExtra("userid", userId);
        return intent;
    }

    private static Intent groupIntent(Context context, long gid, String groupName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("contacttype", 2);
        intent.putExtra("groupid", gid);
        intent.putExtra("contactname", groupName);
        return intent;
    }

    public static void openChatActivityByUser(long userId, Context context) {
        start(context, userIntent(context, userId));
    }

    /**
     * 打开单聊并定位到 time（秒）的消息。
     */
    public static void openChatActivityByUser(long userId, long time, Context context) {
        Intent intent = userIntent(context, userId);
        intent.putExtra(ChatActivity.FIRST_MSG_ID, time);
        start(context, intent);
    }

    public static void openChatActivityByGroup(long gid, String groupName, Context context) {
        start(context, groupIntent(context, gid, groupName));
    }

    /**
     * 打开群聊；isClearBadge 为 false 时这次打开不清除未读数。
     */
    public static void openChatActivityByGroup(long gid, String groupName, boolean isClearBadge, Context context) {
        Intent intent = groupIntent(context, gid, groupName);
        intent.putExtra(ChatActivity.IS_CLEAR_BADGE, isClearBadge);
        start(context, intent);
    }

    /**
     * 打开群聊并定位到 time（秒）的消息。
     */
    public static void openChatActivityByGroup(long gid, String groupName, long time, Context context) {
        Intent intent = groupIntent(context, gid, groupName);
        intent.putExtra(ChatActivity.FIRST_MSG_ID, time);
        start(context, intent);
    }

    /**
     * 按会话打开：单聊或群聊，其他类型不处理。
     */
    public static void openChatActivityByContact(ChatContactBean contact, Context context) {
        if (contact == null) {
            return;
        }
        if (contact.type == 1) {
            openChatActivityByUser(contact.sessionId, context);
        } else if (contact.type == 2) {
            String name = contact.contactName;
            // When the conversation has no name, the cached group's name is used. If the group is
            // not cached either, the chat opens with a null contactname.
            if (TextUtil.isEmpty(name)) {
                GroupBean group = GroupCacheManager.getInstance().getGroup(contact.sessionId);
                name = group == null ? null : group.groupName;
            }
            openChatActivityByGroup(contact.sessionId, name, context);
        }
    }
}
