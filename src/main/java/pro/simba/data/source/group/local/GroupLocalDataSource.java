/*
 * Clears a group locally: its members, then its group row in a transaction that also reloads the
 * group list, then its conversation entry.
 */
package pro.simba.data.source.group.local;

import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.GroupTableDao;
import pro.simba.db.person.manager.PersonDaoManager;

public class GroupLocalDataSource {

    /**
     * 删除数据库中的群成员、群聊及会话窗口等群聊数据
     */
    public static void deleteGroup(long groupId) {
        //删除群成员
        DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumber(groupId);
        //删除群聊
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            GroupTableDao groupTableDao = PersonDaoManager.getInstance().getSession().getGroupTableDao();
            groupTableDao.deleteByKey(groupId);
            //重新加载用户群组列表
            GroupData.getInstance().initGroupData();
            // Posted inside the transaction after the deletion and reload, so listeners run once
            // the group list is rebuilt.
            EventBus.getDefault().post(new QuitGroupEvent(groupId));
        });
        //会话窗口移除
        ChatContactBean contact = new ChatContactBean();
        contact.sessionId = groupId;
        // Only sessionId and type are set on this new bean before removeContact receives it.
        contact.type = 2;
        ChatContactData.getInstance().removeContact(contact);

    }

}
