/*
 * Batch form of the member refresh. For every group in a 200 reply, in reply order, it saves
 * avatars and user rows, clears cached last-message text, queues a transaction that replaces that
 * group's member rows, and stores the group's member-list version. Unlike
 * GetGroupMembersSubscriber, it has no success hook and no 502 cleanup, and it writes the version
 * outside the transaction.
 */
package pro.simba.domain.interactor.group.subscriber;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.LastMsgSpannableCache;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.util.SharePrefs;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.handler.result.GroupsMembersResult;
import pro.simba.imsdk.types.GroupMember;
import pro.simba.utils.mapper.UserInfoMapper;

public class GetGroupsMembersSubscript extends DefaultSubscriber<GroupsMembersResult> {

    @Override
    public void onNext(GroupsMembersResult groupsMembersResult) {

        if (groupsMembersResult != null) {
            if (groupsMembersResult.getResultCode() == 200 && groupsMembersResult.getResult() != null) {
                List<GroupMembersResult> groupMembersResults = groupsMembersResult.getResult();
                for (GroupMembersResult groupMembersResult : groupMembersResults){
                    final List<GroupMember> list = groupMembersResult.getResult();
                    // Users are mapped even for a null list; a null list only skips the avatar
                    // save and the group-image clear, while the user insert and table mapping
                    // still run.
                    List<UserInfoBean> users =  GroupDataMapper.transform(list);
                    //群成员图像插入
                    if (list != null) {
                        List<UserImageTable> userImageTables = new ArrayList<>();
                        for (GroupMember groupMember : list) {
                            UserImageTable userImageTable = new UserImageTable();
                            userImageTable.setPicUrl(groupMember.getAvatar());
                            userImageTable.setUserid(groupMember.getUserMember());
                            userImageTables.add(userImageTable);

                        }
                        UserImageCacheManager.getInstance().saveUserImages(userImageTables);
                        DiscussionImageHelper.clearDiscussionImage(groupMembersResult.getGroupNumber());
                    }
                    //插入群成员信息
                    DaoFactory.getInstance().getUserInfoDao().insertOrIgnoreUsers(UserInfoMapper.userInfoBean2UserInfoTable(users));


                    // Rows are built here, outside the transaction, and captured by the lambda
                    // below.
                    List<GroupMemberTable> groupMemberTables = GroupDataMapper.tranGroupMemberTables(list,groupMembersResult.getGroupNumber());
                    
                    // Cleared per group, using the reply's group number, before the rows change.
                    LastMsgSpannableCache.getInstance().clearByGid(groupMembersResult.getGroupNumber());
                    // Queued on greenDAO's async session, so it runs later on a background thread;
                    // each iteration queues its own transaction with its own group and rows.
                    PersonDaoManager.getInstance().startAsyncSession().runInTx( () ->{
                                // Deletes by SQL without detaching cached entities;
                                // insertOrReplaceInTx then writes the new rows, replacing any with
                                // the same key.
                                PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder()
                                        .where(GroupMemberTableDao.Properties.GroupNumber.eq(groupMembersResult.getGroupNumber()))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                                PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplaceInTx(groupMemberTables);
                            }
                    );
                    // Written immediately, before the queued transaction has run; the key is simba
                    // id + "_groupVersion" + group number, e.g. "7_groupVersion42".
                    SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaId() + "_groupVersion" + groupMembersResult.getGroupNumber(),
                             groupMembersResult.getVersion());

                }

            }

        }

    }

    @Override
    public void onCompleted() {
        super.onCompleted();


    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
