/*
 * On a 200 reply, rebuilds the stored group list from the server and reloads chat contacts; each
 * callback runs the base class's handling first.
 */
package pro.simba.domain.interactor.group.subscriber;

import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.UserGroupsResult;

public class GetGroupSubscriber extends DefaultSubscriber<UserGroupsResult> {

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(UserGroupsResult userGroupsResult) {
        super.onNext(userGroupsResult);

        if (userGroupsResult != null) {
            if (userGroupsResult.getResultCode() == 200) {
                // Unlike GetGroupListSubscriber, the result list is not null-checked and no
                // refresh event is posted; the table is cleared before the mapper runs.
                DaoFactory.getInstance().getGroupDao().deleteAll();
                GroupCacheManager.getInstance().clearNoUserGroup();
                DaoFactory.getInstance().getGroupDao().inserts(GroupDataMapper.transGroupTables(userGroupsResult.getResult()));
                // Passes true to initChatContacts only after the new group rows are stored.
                ChatContactData.getInstance().initChatContacts(true);
            }
        }

    }
}
