/*
 * Holds the current user's groups as loaded from the local database, hands out copies for reading,
 * splits a list into created and joined sections, and finds a group whose membership equals a
 * given set of users.
 */
package cn.calnotra.data;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupMemberTable;

/**
 * 当前用户的群列表（从本地库读出）。
 */
public class GroupData {

    /** 分组标题：我创建的群 */
    public static final String SECTION_CREATED = "我创建的群";
    /** 分组标题：我加入的群 */
    public static final String SECTION_JOINED = "我加入的群";

    private static final GroupData instance = new GroupData();

    /**
     * volatile so a list swapped in by the unsynchronized initGroupData is seen by other threads;
     * the list is replaced whole and never modified here.
     */
    private volatile List<GroupBean> groups = new ArrayList<GroupBean>();

    private GroupData() {
    }

    public static GroupData getInstance() {
        return instance;
    }

    /**
     * 从本地库重新读出群列表。Not synchronized: it waits for the database, which a caller inside a
     * transaction (GroupManager.deleteGroup) holds; the read list replaces the old one whole.
     */
    public void initGroupData() {
        List<GroupBean> list = null;
        try {
            list = GroupDataMapper.transGroupsGroupBean(DaoFactory.getInstance().getGroupDao().searchAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        groups = list == null ? new ArrayList<GroupBean>() : list;
    }

    public synchronized List<GroupBean> getGroups() {
        // A copy, so callers can sort or change it without touching the stored list.
        return new ArrayList<GroupBean>(groups);
    }

    /**
     * 按“我创建的群”“我加入的群”分组，没有群的分组不出现。
     */
    public Map<String, List<GroupBean>> transGroupData(List<GroupBean> list) {
        // LinkedHashMap keeps sections in first-seen order: if the first group is not admin,
        // SECTION_JOINED comes before SECTION_CREATED.
        Map<String, List<GroupBean>> data = new LinkedHashMap<String, List<GroupBean>>();
        if (list == null) {
            return data;
        }
        for (GroupBean group : list) {
            if (group == null) {
                continue;
            }
            String key = group.isAdmin() ? SECTION_CREATED : SECTION_JOINED;
            List<GroupBean> section = data.get(key);
            if (section == null) {
                section = new ArrayList<GroupBean>();
                data.put(key, section);
            }
            section.add(group);
        }
        return data;
    }

    /**
     * 成员正好是这些用户的群（讨论组），返回群号；没有时返回 0。
     */
    public long hasGroupMember(long[] userIds) {
        // Duplicates collapse: {1, 2, 2} becomes {1, 2} and matches a group whose members are
        // exactly 1 and 2; the first match in getGroups order wins, at one member query per group.
        Set<Long> wanted = new HashSet<Long>();
        for (long id : userIds) {
            wanted.add(id);
        }
        for (GroupBean group : getGroups()) {
            List<GroupMemberTable> members = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumber(group.gid);
            // The size check skips most groups before any set is built.
            if (members == null || members.size() != wanted.size()) {
                continue;
            }
            Set<Long> ids = new HashSet<Long>();
            for (GroupMemberTable member : members) {
                ids.add(member.getUserMember());
            }
            if (ids.equals(wanted)) {
                return group.gid;
            }
        }
        return 0;
    }
}
