/*
 * Stores one group member from a single-member reply: the avatar, the member row and the display
 * name for this group. Any non-200 reply clears the group's unread count instead.
 */
package pro.simba.domain.interactor.group.subscriber;

import cn.calnotra.cache.LastMsgSpannableCache;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.util.TextUtil;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.types.GroupMember;

public class GetGroupMemberSubscriber extends DefaultSubscriber<GroupMemberResult> {


    /**
     * gid keys every cache and table write in this class.
     */
    public long gid;
    public long userid;

    public GetGroupMemberSubscriber(long gid, long userid) {
        this.gid = gid;
        this.userid = userid;
    }


    @Override
    public void onNext(GroupMemberResult groupMemberResult) {
        super.onNext(groupMemberResult);
        if (groupMemberResult != null) {
            if (groupMemberResult.getResultCode() == 200) {
                // Cached last-message text for this group is cleared before the member's data
                // changes.
                LastMsgSpannableCache.getInstance().clearByGid(gid);
                GroupMember groupMember = groupMemberResult.getResult();
                //群成员图像插入
                UserImageTable userImageTable = new UserImageTable();
                userImageTable.setPicUrl(groupMember.getAvatar());
                userImageTable.setUserid(groupMember.getUserMember());
                UserImageCacheManager.getInstance().saveUserImage(userImageTable);
                //插入成员
                DaoFactory.getInstance().getGroupMemberDao().insert(GroupDataMapper.tranGroupMemberTable(groupMember, gid));
                // The alias wins, and an empty alias falls back to the nickname; for example,
                // alias "" with nickname "N" stores "N".
                String name = groupMember.getMemberAlias();
                if (TextUtil.isEmpty(name)) {
                    name = groupMember.getNickName();
                }
                // Names are cached per member and group, so the same user can carry different
                // names in different groups.
                UserCacheManager.getInstance().putContactName(groupMember.getUserMember(), gid, name);
            } else {
                MsgQueue.getInstance().clearGroupCount(gid);
            }
        }
    }


}
