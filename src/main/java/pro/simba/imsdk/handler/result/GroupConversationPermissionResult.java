/*
 * Returns a group's talk permissions on top of BaseResult: the group number, a blacklist and a
 * whitelist of GroupMember, and an all-forbid-talk setting. The number starts at 0 and both lists
 * start empty. The setting starts at GROUP_ALL_FORBID_TALK_NULL, so a result that was never filled
 * still returns non-null values from every getter. Each setter stores the given value or list
 * reference as-is, with no null check.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.GroupAllForbidTalk;
import pro.simba.imsdk.types.GroupMember;

public class GroupConversationPermissionResult extends BaseResult {
    private int groupNumber = 0;
    private ArrayList<GroupMember> blacklistResult = new ArrayList<>();
    private ArrayList<GroupMember> whitelistResult = new ArrayList<>();
    /**
     * Starts at the NULL enum constant instead of Java null, so callers can compare it without a
     * null check until setAllForbitTalk stores something else.
     */
    private GroupAllForbidTalk allForbitTalk = GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_NULL;

    public GroupConversationPermissionResult() {
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public ArrayList<GroupMember> getBlacklistResult() {
        return blacklistResult;
    }

    public ArrayList<GroupMember> getWhitelistResult() {
        return whitelistResult;
    }

    public GroupAllForbidTalk getAllForbitTalk() {
        return allForbitTalk;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setBlacklistResult(ArrayList<GroupMember> blacklistResult) {
        this.blacklistResult = blacklistResult;
    }

    public void setWhitelistResult(ArrayList<GroupMember> whitelistResult) {
        this.whitelistResult = whitelistResult;
    }

    public void setAllForbitTalk(GroupAllForbidTalk allForbitTalk) {
        this.allForbitTalk = allForbitTalk;
    }
}
