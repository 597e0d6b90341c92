/*
 * Describes one row of a group-permissions list. itemType selects one of the six TYPE_ constants,
 * and the row carries whichever fields that kind of row needs: the group, its black or white list,
 * a single member, the group id or the all-members mute switch.
 */
package cn.calnotra.bean;

import java.util.List;

import pro.simba.imsdk.types.GroupMember;

public class GroupPermsBean {

    public static final int TYPE_ADD_BLACK = 1;
    public static final int TYPE_BLACK_LIST = 2;
    public static final int TYPE_FORBID_SWITCH = 3;
    public static final int TYPE_WHITE_LIST = 4;
    public static final int TYPE_ADD_WHITE = 5;
    public static final int TYPE_SWITCH_TIPS = 6;

    public boolean allForbidTalk; // 全员禁言开关

    public int itemType;
    public GroupBean groupBean;
    public List<GroupMember> blackList;  // 群黑名单列表
    public List<GroupMember> whiteList;  // 群白名单列表
    public GroupMember groupMember;
    public long groupId;
    public static final int MAX_SELECT_COUNT = 200;

    public GroupPermsBean(int itemType) {
        this.itemType = itemType;
    }
}
