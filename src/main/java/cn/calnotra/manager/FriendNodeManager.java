/*
 * Expands and collapses a friend group node inside the flat list that backs an adapter. The state
 * of each group id is recorded in FriendNodeExpandCacheManager, with 1 for expanded and 0 for
 * collapsed. Expanding inserts the group's children directly after the given position. Collapsing
 * removes the following nodes that share the group id. The singleton holds no state, and both
 * helpers are static.
 */
package cn.calnotra.manager;

import cn.calnotra.bean.FriendNodeBean;
import cn.calnotra.cache.FriendNodeExpandCacheManager;
import cn.calnotra.util.ComparatorFriendStatusUtil;

import java.util.List;

/**
 * 一个公共类，用于封装一些关于FriendNodeBean的操作。此类提供缓存结点展开和折叠的功能
 * <p/>
 * 采用单例
 *
 */
public class FriendNodeManager {
    private static FriendNodeManager instance;

    private FriendNodeManager() {
    }

    public static FriendNodeManager getInstance() {
        if (instance == null) {
            instance = new FriendNodeManager();
        }
        return instance;
    }

    /**
     * <br>功能简述: 合拢所有子节点
     *
     * @param friendNode
     * @param adapter
     * @param positon
     */
    public static void setCollNode(FriendNodeBean friendNode, List<FriendNodeBean> adapter, int positon) {
        if (friendNode == null)
            return;
        // When there are no children or the node is already collapsed, only the flag and cache
        // entry are updated, and the list is left unchanged.
        if (friendNode.childNodes != null && friendNode.isExpanded()) {

            friendNode.setExpand(false);
            FriendNodeExpandCacheManager.getInstance().put(friendNode.getGroupid(), 0);
            //关闭所有子结点
            for (int i = positon; i < adapter.size(); i++) {
                FriendNodeBean tempNode = adapter.get(i);
                if (tempNode == null) {
                    return;
                }
                if (tempNode.getGroupid() == friendNode.getGroupid()) {
                    // Removal always happens at positon, and i-- undoes the loop step so the same
                    // index is checked again after the list shrinks.
                    adapter.remove(positon);
                    i--;
                }
            }
        } else {

            friendNode.setExpand(false);
            FriendNodeExpandCacheManager.getInstance().put(friendNode.getGroupid(), 0);
        }
    }

    /**
     * <br>功能简述: 从 指定位置 展开所有子节点
     *
     * @param friendNode 展开的 父节点
     * @param adapter    集合
     * @param postion    展开的位置
     * @return 展开的子节点数量
     */
    public static int addChildNode(FriendNodeBean friendNode, List<FriendNodeBean> adapter, int postion) {

        int changedCount = 0;
        if (friendNode == null) {
            return changedCount;
        }
        try {
            // Starts at 1 so the first child goes to postion + 1, right after the parent. The
            // result counts the parent plus every child visited; three children return 4, even if
            // some were already in the list. A RuntimeException makes the result 0.
            changedCount = 1;
            friendNode.setExpand(true);
            FriendNodeExpandCacheManager.getInstance().put(friendNode.getGroupid(), 1);
            if (friendNode.childNodes != null) {
                // Children of type 0 are sorted in place before insertion, so the stored child
                // order changes too.
                if (friendNode.mType == 0) {
                    ComparatorFriendStatusUtil.sortChildClassRelation(friendNode.childNodes);
                }
                for (FriendNodeBean childNode : friendNode.childNodes) {
                    // Locks the list for each child, not for the whole loop, so other code
                    // synchronized on the same list can run between insertions.
                    synchronized (adapter) {
                        // An index equal to size appends; anything beyond it is skipped, which
                        // avoids an IndexOutOfBoundsException.
                        if ((postion + changedCount) <= adapter.size() && !adapter.contains(childNode)) {
                            adapter.add(postion + changedCount, childNode);
                        }
                        // Counts skipped children as well, so every later child keeps its offset
                        // from the parent.
                        changedCount++;
                    }
                }
            }

        } catch (RuntimeException ex) {
            ex.printStackTrace();
            changedCount = 0;
        }
        return changedCount;
    }

}
