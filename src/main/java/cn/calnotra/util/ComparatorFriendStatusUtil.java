/*
 * Orders friend list nodes for display. Nodes whose mType is not 1 come first. Nodes of type 1
 * follow, online before offline according to ImStatusCacheManager, with ties broken by ascending
 * user id. sortChildClassRelation sorts a given list in place with a single comparator created on
 * first use, holding the list's monitor while it sorts.
 */
package cn.calnotra.util;

import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.bean.FriendNodeBean;
import cn.calnotra.im.status.ImStatusCacheManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComparatorFriendStatusUtil implements Comparator<FriendNodeBean> {
    private static ComparatorFriendStatusUtil mComparator = null;
    AotImUserStatusInfo status1;
    AotImUserStatusInfo status2;
    boolean isOnLine1;
    boolean isOnLine2;

    @Override
    public int compare(FriendNodeBean fr1, FriendNodeBean fr2) {
        int retValue = -1;
        try {
            if (fr1 != null && fr1.mType == 1) {
                //根据在线状态排列
                if (fr2 != null && fr2.mType == 1) {
                    boolean isOnLine1 = false;
                    boolean isOnLine2 = false;
                    // A node with no cached status counts as offline.
                    AotImUserStatusInfo status1 = ImStatusCacheManager.getInstance().getStatus(fr1.getUserId());
                    AotImUserStatusInfo status2 = ImStatusCacheManager.getInstance().getStatus(fr2.getUserId());
                    if (status1 != null) {
                        isOnLine1 = status1.isOnLine();
                    }
                    if (status2 != null) {
                        isOnLine2 = status2.isOnLine();
                    }
                    if (isOnLine1 && !isOnLine2) {
                        //在线的排在前面
                        retValue = -1;
                    } else if (!isOnLine1 && isOnLine2) {
                        //离线的排在后面
                        retValue = 1;
                    } else {
                        // When both nodes have the same online state, user ids decide, e.g. ids 5
                        // and 9 give a negative result, so 5 comes first.
                        retValue = Long.compare(fr1.getUserId(), fr2.getUserId());
                    }
                } else {
                    retValue = 1;
                }
            } else if (fr2 == null || fr2.mType != 1) {
                retValue = 0;
            }
        } catch (Exception cex) {
        }
        return retValue;
    }

    public static void sortChildClassRelation(List<FriendNodeBean> list) {
        if (list != null) {
            if (mComparator == null) {
                mComparator = new ComparatorFriendStatusUtil();
            }
            // Holding the list's monitor only excludes other code that also synchronizes on this
            // same list object.
            synchronized (list) {
                Collections.sort(list, mComparator);
            }
        }
    }
}
