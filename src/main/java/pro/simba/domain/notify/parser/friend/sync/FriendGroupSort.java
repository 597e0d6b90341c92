/*
 * Holds the new order of friend groups as a list of id and sort-number pairs, one GroupsBean per
 * group. The list stays null until set.
 */
package pro.simba.domain.notify.parser.friend.sync;

import java.util.List;

/**
 * 好友分组排序：每个分组的新序号
 */
public class FriendGroupSort {
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    /**
     * One group's id and its new position.
     */
    public static class GroupsBean {
        private long groupId;
        private int sortNo;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }
    }
}
