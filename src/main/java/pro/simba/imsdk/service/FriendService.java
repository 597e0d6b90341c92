/*
 * Holds static native entry points for friend search, friend requests, the friend list and
 * aliases, and friend groups. Every method returns an int.
 */
package pro.simba.imsdk.service;

import java.util.ArrayList;

import pro.simba.imsdk.types.FriendGroup;

public final class FriendService {

    public static native int searchFriend(String queryStr);

    /**
     * searchParam is a UserSearchParam.
     */
    public static native int advancedSearchFriend(String queryStr, UserSearchParam searchParam);

    public static native int applyForFriend(int userId, String inviteHeadnote, int friendGroupId);

    public static native int acceptUserApplyFriend(String applyHandleMark, int applyHandleId, int friendGroupId);

    /**
     * The ignore flag is a short, not a boolean as in the enter and group refuse calls.
     */
    public static native int refuseUserApplyFriend(String applyHandleMark, int applyHandleId, short ignore, String refuseReason);

    public static native int getFriends(int interval);

    /**
     * handledFriendSet is passed as a short.
     */
    public static native int removeFriend(int userId, short handledFriendSet);

    public static native int isFriend(int userId);

    public static native int getUnFriends();

    public static native int editFriendAlias(int userId, String alias);

    public static native int editFriendGroup(int groupId, String groupName);

    public static native int transferFriendToGroup(int userId, int groupId);

    public static native int addFriendGroup(String newFriendGroup);

    public static native int removeFriendGroup(int groupId);

    /**
     * Takes the friend groups in their new order as an ArrayList.
     */
    public static native int sortFriendGroup(ArrayList<FriendGroup> groups);
}
