/*
 * On a 200 reply, replaces the stored group list with the server's list, rebuilds the in-memory
 * group data and posts RefreshGroupListEvent; completion and errors are ignored.
 */
package pro.simba.domain.interactor.group.subscriber;

import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.UserGroupsResult;
import pro.simba.imsdk.types.GroupInfo;

public class GetGroupListSubscriber extends DefaultSubscriber<UserGroupsResult> {

    @Override
    public void onCompleted() {

    }

    /**
     * Errors are dropped here, and the base handler is not called.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(UserGroupsResult userGroupsResult) {
        if (userGroupsResult != null && userGroupsResult.getResultCode() == 200) {
            List<GroupInfo> groupInfos = userGroupsResult.getResult();
            // A null list leaves the table untouched, while an empty list empties it.
            if(groupInfos != null){
                List<GroupTable> groupBeens = GroupDataMapper.transGroupTables(groupInfos);
                // Deleting before inserting makes the table an exact copy of the reply, so no
                // group absent from the reply remains.
                DaoFactory.getInstance().getGroupDao().deleteAll();
                DaoFactory.getInstance().getGroupDao().inserts(groupBeens); 
                // The no-user markers are cleared and initGroupData runs only after the new rows
                // are stored.
                GroupCacheManager.getInstance().clearNoUserGroup();
                GroupData.getInstance().initGroupData();
                EventBus.getDefault().post(new RefreshGroupListEvent());
            }
        }
    }
}
