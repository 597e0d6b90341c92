/*
 * Caches friend groups and a flat list of friend nodes loaded from the local person database, in
 * an eagerly created singleton. getFriendGroups and getFriendGroupByFgid reload groups from the
 * database on every call, while getFriendGroupNameByFgid loads only when nothing is cached. The
 * node list holds one node per friend with a nonzero friend number. refreshMyDrvice replaces a
 * leading device root node of type 2, with its children, by one freshly built from the IM status
 * cache. The init and refresh methods are synchronized on the instance, but the getters and clear
 * are not.
 */
package cn.calnotra.data;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.bean.FriendNodeBean;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.MyDeviceBean;
import cn.calnotra.cache.FriendNodeExpandCacheManager;
import cn.calnotra.im.status.ImStatusCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pro.simba.data.source.friendgroup.mapper.FriendGroupDataMapper;
import pro.simba.db.person.FriendTableDao;
import pro.simba.db.person.bean.FriendGroupTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.manager.PersonDaoManager;

public class FriendGroupData {

    private static FriendGroupData instance = new FriendGroupData();

    public static FriendGroupData getInstance() {
        if (instance == null) {
            instance = new FriendGroupData();
        }
        return instance;
    }

    private FriendGroupData() {

    }

    private List<FriendGroupBean> friendGroups;
    private List<FriendNodeBean> friendNodes;

    public List<FriendGroupBean> getFriendGroups() {
        initFriendDataByDB();
        return friendGroups;
    }

    /**
     * 根据分组id获取分组名字
     *
     * @param fgid
     * @return
     */
    public String getFriendGroupNameByFgid(int fgid) {
        // Returns "" when no group has the id or the groups cannot be loaded.
        String groupName = "";
        // A cached list is used as is, so the name may be stale relative to the database, unlike
        // getFriendGroupByFgid.
        if (friendGroups == null) {
            initFriendDataByDB();
        }
        if(friendGroups != null) {
            for (FriendGroupBean fg : friendGroups) {
                if (fg.fgId == fgid) {
                    groupName = fg.groupName;
                    break;
                }
            }
        }
        return groupName;
    }

    public FriendGroupBean getFriendGroupByFgid(int fgid) {
        initFriendDataByDB();
        if (friendGroups != null) {
            for (FriendGroupBean fg : friendGroups) {
                if (fg.fgId == fgid) {
                    return fg;
                }
            }
        }
        // Null when no group matches or the groups could not be loaded.
        return null;
    }

    public void clear() {
        // Lists are cleared in place before being dropped, so callers that kept a returned list
        // see it emptied.
        if (friendGroups != null) {
            friendGroups.clear();
        }
        if (friendNodes != null) {
            friendNodes.clear();
        }
        friendGroups = null;
        friendNodes = null;
    }

    /**
     * 刷新我的设备
     */
    public synchronized void refreshMyDrvice() {
        if (friendNodes == null) {
            // With no node list yet, only friend nodes are loaded and no device node is added.
            initFriendNodesByDB();
            return;
        }
        if (friendNodes == null || friendNodes.size() <= 0) {
            return;
        }
        // The device root is expected at index 0; if the first node is not type 2, nothing is
        // refreshed.
        FriendNodeBean node = friendNodes.get(0);
        // 2: 我的设备根节点
        if (node == null || node.mType != 2) {
            return;
        }
        // The old root and each of its children are removed by equality, whether or not they had
        // been expanded into the list.
        friendNodes.remove(node);
        if (node.childNodes != null) {
            for (FriendNodeBean friendNode : node.childNodes) {
                friendNodes.remove(friendNode);
            }
        }
        addMyDrviceNode();
    }

    private void addMyDrviceNode() {
        if (friendNodes == null) {
            friendNodes = new ArrayList<>();
        }
        //设备根节点
        FriendNodeBean myDriverNode = new FriendNodeBean();
        // Type 2 is the marker refreshMyDrvice checks at index 0.
        myDriverNode.mType = 2;
        //获取我的可用设备
        Collection<AotImUserStatusInfo> values = ImStatusCacheManager.getInstance().getMyDeviceStatus();
        //获取可用设备数量
        int count = 0;
        if (values != null) {
            for (AotImUserStatusInfo info : values) {
                // Devices with status 0 are skipped, so the count and children cover only
                // nonzero-status devices.
                if (info.Status == 0) {
                    continue;
                }
                count++;
                MyDeviceBean myDeviceBean = new MyDeviceBean(info.Guid, info.LoginType, info.Status, info.StrData);
                FriendNodeBean childNode = new FriendNodeBean(myDeviceBean);
                myDriverNode.addChildFriendNode(childNode);
            }
        }
        //设备根节点自动显示设备数量
        myDriverNode.mChildCount = count;
        // The root always goes first. When its group id is remembered as expanded, its children
        // are inserted from index 1, giving [root, dev1, dev2, friends...] for two devices.
        friendNodes.add(0, myDriverNode);
        if (FriendNodeExpandCacheManager.getInstance().get(myDriverNode.getGroupid())) {
            myDriverNode.setExpand(true);
            friendNodes.addAll(1, myDriverNode.childNodes);
        }
    }

    public synchronized void initFriendDataByDB() {
        //获取好友分组数据
        List<FriendGroupTable> groupTables = PersonDaoManager.getInstance().getSession().getFriendGroupTableDao().loadAll();
        // A null result leaves the previously cached groups untouched.
        if (groupTables == null) {
            return;
        }
        // Replaces the cached list with new beans, then fills each group's relations from friends
        // whose group id equals its fgId.
        friendGroups = FriendGroupDataMapper.transformFriendGroupTable(groupTables);

        if (friendGroups != null && friendGroups.size() > 0) {
            int count = friendGroups.size();
            for (int i = 0; i < count; i++) {
                FriendGroupBean group = friendGroups.get(i);
                //获取好友关系数据
                List<FriendTable> friendTables = PersonDaoManager.getInstance().getSession().getFriendTableDao().queryBuilder().where(FriendTableDao.Properties.FgroupId.eq(group.fgId)).list();
                if(friendTables == null) {
                    // A null query result stops the loop, so the remaining groups keep the
                    // relations the mapper gave them.
                    return;
                }
                List<FriendRelationBean> friendRelations = FriendGroupDataMapper.transformFriendTable(friendTables);
                group.friendRelations = friendRelations;
            }
        }
    }


    public List<FriendNodeBean> getFriendNodes() {
        initFriendNodesByDB();
        return friendNodes;
    }

    public List<FriendRelationBean> getAllFriends() {
        // Always queries the database rather than the cached nodes.
        List<FriendTable> friendTables = PersonDaoManager.getInstance().getSession().getFriendTableDao()
                .queryBuilder().where(FriendTableDao.Properties.FriendNumber.notEq(0)).list();
        List<FriendRelationBean> beans = FriendGroupDataMapper.transformFriendTable(friendTables);

        return beans;
    }

    public synchronized void initFriendNodesByDB() {
        if (friendNodes != null) {
            // The existing list object is reused, so a list returned earlier by getFriendNodes is
            // refilled in place and any device root is dropped.
            friendNodes.clear();
        } else {
            friendNodes = new ArrayList<>();
        }
        List<FriendTable> friendTables =  PersonDaoManager.getInstance().getSession().getFriendTableDao()
                .queryBuilder().where(FriendTableDao.Properties.FriendNumber.notEq(0)).list();
        if (friendTables != null) {

            int size = friendTables.size();
            for (int i = 0; i < size; i++) {
                FriendTable frb = friendTables.get(i);
                FriendNodeBean childNode = new FriendNodeBean(FriendGroupDataMapper.transformFriendTable(frb));
                friendNodes.add(childNode);
            }
        } else {
            // Repeats the same query and, if it now returns rows, maps them as a list before
            // wrapping each one in a node.
            friendTables =  PersonDaoManager.getInstance().getSession().getFriendTableDao()
                .queryBuilder().where(FriendTableDao.Properties.FriendNumber.notEq(0)).list();
            if (friendTables != null) {
                List<FriendRelationBean> frbs = FriendGroupDataMapper.transformFriendTable(friendTables);
                if(frbs != null) {
                    for (FriendRelationBean frb : frbs) {
                        FriendNodeBean childNode = new FriendNodeBean(frb);
                        friendNodes.add(childNode);
                    }
                }
            }
        }
    }
}
