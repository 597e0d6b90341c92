/*
 * Handles a group-info reply for one group id. On success it refreshes the group cache, the
 * contact-name cache and the group table, posts a refresh event, and fetches members when none are
 * stored locally. On code 500 or 502 it clears the unread count, deletes the group locally and
 * records the id with putNoUserGroup. Any other code, or a null result, changes nothing.
 */
package pro.simba.domain.interactor.group.subscriber;

import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.ChatContactNameCache;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.GroupManager;

import com.apkfuns.logutils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.GetGroupInfoResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupMembersRequest;

public class GetGroupInfoSubscriber extends DefaultSubscriber<GetGroupInfoResult> {

    /**
     * Local group id used for the member lookup, the member fetch and the cleanup; the refresh
     * event uses the group number from the reply instead.
     */
    int gid;

    public GetGroupInfoSubscriber(int gid) {
        this.gid = gid;
    }

    @Override
    public void onNext(GetGroupInfoResult getGroupInfoResult) {

        if (getGroupInfoResult != null) {
            if (getGroupInfoResult.getResultCode() == 200 && getGroupInfoResult.getGroupInfo() != null) {
                saveToDataBase(getGroupInfoResult);
                // Posted only after saveToDataBase has finished, so listeners run after the cache
                // and table writes.
                EventBus.getDefault().post(new RefreshGroupInfoEvent(getGroupInfoResult.getGroupInfo().getGroupNumber()));
                //查询系统中是否有本地群组成员，如果没有则获取成员
                List<GroupMemberTable> groupMemberTables = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumber(gid);
                // A null or empty local member list triggers a one-off fetch, and
                // GetGroupMembersSubscriber stores its reply.
                if (groupMemberTables == null || groupMemberTables.size() == 0) {
                    new GetGroupMembersRequest().getGroupMembers(gid).subscribe(new GetGroupMembersSubscriber(gid));
                }
            } else if (getGroupInfoResult.getResultCode() == 502 || getGroupInfoResult.getResultCode() == 500) {
                LogUtils.i(String.format("GetGroupInfoSubscriber,gid=%s,code=%s,message=%s", gid, getGroupInfoResult.getResultCode(), getGroupInfoResult.getResultMessage()));
                // The unread count is cleared first, then the group is deleted, then the id is
                // recorded as a no-user group.
                MsgQueue.getInstance().clearGroupCount(gid);
                GroupManager.deleteGroup(gid);
                GroupCacheManager.getInstance().putNoUserGroup(gid);
            }

        }
    }

    private void saveToDataBase(GetGroupInfoResult getGroupInfoResult) {
        // The same reply is mapped twice: to a GroupBean for the caches and to a GroupTable for
        // the database.
        GroupBean group = GroupDataMapper.transFormGroup(getGroupInfoResult.getGroupInfo());

        GroupCacheManager.getInstance().put(group);
        //群组，群名称插入
        ChatContactBean chatContactBean = new ChatContactBean();
        chatContactBean.sessionId = group.gid;
        // The name is cached under the group id with type 2.
        chatContactBean.type = 2;
        ChatContactNameCache.getInstance().put(chatContactBean, group.groupName);

        //数据同群组将一些必要的信息插入数据库中
        GroupTable groupTable = GroupDataMapper.tranGroupTable(getGroupInfoResult.getGroupInfo());
        DaoFactory.getInstance().getGroupDao().insert(groupTable);
    }
}
