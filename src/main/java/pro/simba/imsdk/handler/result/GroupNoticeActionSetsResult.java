/*
 * Carries a list of GroupNoticeActionSet entries on top of BaseResult. The list starts empty, and
 * setGroupNoticeActionSets stores the caller's list reference, so later outside changes to that
 * list show up here.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.GroupNoticeActionSet;

public class GroupNoticeActionSetsResult extends BaseResult {
    private ArrayList<GroupNoticeActionSet> groupNoticeActionSets = new ArrayList<>();
    public GroupNoticeActionSetsResult(){}

    public ArrayList<GroupNoticeActionSet> getGroupNoticeActionSets() {
        return groupNoticeActionSets;
    }

    public void setGroupNoticeActionSets(ArrayList<GroupNoticeActionSet> groupNoticeActionSets) {
        this.groupNoticeActionSets = groupNoticeActionSets;
    }
}
