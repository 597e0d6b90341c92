/*
 * Replaces the stored member list of one group with a full member reply. Avatars and user rows are
 * saved right away. A queued database transaction then swaps the group's member rows, records the
 * member-list version and calls onGetGroupMembersSuccee. A 502 reply deletes the group locally,
 * while any other code or a null reply changes nothing. Subclasses override
 * onGetGroupMembersSuccee to react once the rows are in place.
 */
package pro.simba.domain.interactor.group.subscriber;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.LastMsgSpannableCache;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.util.SharePrefs;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.types.GroupMember;
import pro.simba.utils.mapper.UserInfoMapper;

/**
 * Description: 获取群组成员订阅
 */
public class GetGroupMembersSubscriber extends DefaultSubscriber<GroupMembersResult> { 
    /**
     * Id given by the caller, used for cache clearing and the 502 delete; the table writes use the
     * group number from the reply instead.
     */
    long gid; 
    public GetGroupMembersSubscriber(long gid) {
        this.gid =gid;
    }
    @Override
    public void onCompleted() {

    }

    /**
     * Errors are ignored, and the base handler is not called.
     */
    @Override
    public void onError(Throwable e) { 
    }

    @Override
    public void onNext(final GroupMembersResult groupMembersResult) {
        if (groupMembersResult != null) {
            if (groupMembersResult.getResultCode() == 200) {
                final List<GroupMember> list = groupMembersResult.getResult();
                List<UserInfoBean> users =  GroupDataMapper.transform(list);
                //群成员图像插入 
                List<UserImageTable> userImageTables = new ArrayList<>();
                // With a null list the avatar batch stays empty, but saveUserImages is still
                // called with it.
                if (list != null) {
                    for (GroupMember groupMember : list) {
                        UserImageTable userImageTable = new UserImageTable();
                        userImageTable.setPicUrl(groupMember.getAvatar());
                        userImageTable.setUserid(groupMember.getUserMember());
                        userImageTables.add(userImageTable);
                    }
                }
                UserImageCacheManager.getInstance().saveUserImages(userImageTables);
                DiscussionImageHelper.clearDiscussionImage(groupMembersResult.getGroupNumber());
                //插入群成员信息
                DaoFactory.getInstance().getUserInfoDao().insertOrIgnoreUsers(UserInfoMapper.userInfoBean2UserInfoTable(users));
                // runInTx on greenDAO's async session queues the work for a background thread, so
                // onNext returns before the member rows are replaced.
                PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        List<GroupMemberTable> groupMemberTables = GroupDataMapper.tranGroupMemberTables(list,groupMembersResult.getGroupNumber());
                        //删除原有群组中所有成员
                        DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumber(groupMembersResult.getGroupNumber());
                        //重新插入群组成员
                        DaoFactory.getInstance().getGroupMemberDao().inserts(groupMemberTables); 
                        
                        LastMsgSpannableCache.getInstance().clearByGid(gid);
                        // The key is the current simba id, then "_groupVersion", then the group
                        // number; for example, id 7 and group 42 give "7_groupVersion42". It is
                        // written only after the rows are swapped.
                        SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaId() + "_groupVersion" + groupMembersResult.getGroupNumber(),
                                groupMembersResult.getVersion());
                        // Runs on the transaction's thread after the delete and insert, so
                        // overrides see the new rows.
                        onGetGroupMembersSuccee();
                    }
                });
            } else if (groupMembersResult.getResultCode() == 502) {
                GroupManager.deleteGroup(gid);
            }

        }
    }
    /**
     * Empty hook for subclasses, called once per successful reply.
     */
    public void onGetGroupMembersSuccee() {
        
    }
}
