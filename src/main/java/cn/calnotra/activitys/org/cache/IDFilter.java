/*
 * Collects, as decimal strings, the user ids of member rows whose image is not yet in the image
 * cache. Department, empty and all-members rows are skipped.
 */
package cn.calnotra.activitys.org.cache;

import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.cache.UserImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class IDFilter {

    public static List<String> getFinalIDs(List<NewDepartSubNodeItem> mList){

        List<String> finalIds = new ArrayList<>();

        for (NewDepartSubNodeItem item : mList) {
            if (item.type == NewDepartSubNodeItem.MEMBER_TYPE) {

                UserImageBean userImageBean = UserImageCacheManager.getInstance().getUserImage(item.userid);

                // A cached entry counts only when its userId matches the row, so a mismatched
                // entry still yields the id.
                if (userImageBean != null && userImageBean.userId == item.userid) {
                    continue;
                }

                finalIds.add("" + item.userid);
            }
        }
        return finalIds;
    }

}
