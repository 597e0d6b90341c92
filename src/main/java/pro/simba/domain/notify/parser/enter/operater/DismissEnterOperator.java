/*
 * Handles a notice that a user has left or been removed from an enterprise, parsed from the JSON
 * in the verify record. When the user named in the notice is someone else, only that user's
 * enterprise membership row is deleted. When it is the current user, departments, department
 * links, the enterprise's groups with their members, queued messages and chat contacts, and the
 * enterprise row are all cleared. UI listeners are then told through EventBus.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.NewContactItemManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.EnterTableDao;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.GroupTableDao;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.entity.DismissEnter;

public class DismissEnterOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        // Work is skipped only when the first-login flag is set and the call is part of a sync;
        // any non-sync call always runs.
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            DismissEnter sys = gson.fromJson(table.getData(), DismissEnter.class);
            if (sys != null) {
                // The payload's user is compared with the current account to choose between
                // removing one member and clearing the whole enterprise locally.
                if(sys.getUserNumber() != GlobalVarData.getInstance().getCurrentSimbaId()){
                    DaoFactory.getInstance().getEnterUserDao().deleteOne(sys.getUserNumber(), sys.getEnterId());
                }else{
                    DaoFactory.getInstance().getDepartDao().deleteOneEnter(sys.getEnterId());
                    DaoFactory.getInstance().getDeptMemberDao().deleteOneEnterRealtion(sys.getEnterId());
                    // Group cleanup runs only if the enterprise has local groups; a null or empty
                    // result skips straight to the transactional deletes below.
                    List<GroupTable> groupTableList = DaoFactory.getInstance().getGroupDao().searchByEnterId(sys.getEnterId());
                    if (groupTableList != null && groupTableList.size() > 0) {
                        List<Long> groupNumbers = new ArrayList<>();
                        for (GroupTable groupTable : groupTableList) {
                            groupNumbers.add(Long.valueOf(groupTable.getGroupNumber()));
                            // Each group's pending messages are dropped and a sticky exit event is
                            // posted, so a screen that subscribes later still receives it.
                            MsgQueue.getInstance().clearContactMsg(new ChatContactBean(groupTable.getGroupNumber(), 2));
                            EventBus.getDefault().postSticky(new SyncMsgEvent.SyncExitGroupUIEvent(groupTable.getGroupNumber()));
                        }
                        DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumbers(groupNumbers);
                        ChatContactData.getInstance().removeGroupContacts(groupNumbers);
                    }
                    // Deleting the group rows and posting the refresh run in one async
                    // transaction, so the refresh is posted only after the rows are gone; execute
                    // itself returns before this completes.
                    PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                        // greenDAO deletes the rows without detaching entities, so instances
                        // already cached in the session are not removed from its identity scope.
                        PersonDaoManager.getInstance().getSession().getGroupTableDao().queryBuilder().where(GroupTableDao.Properties.EnterId.eq(sys.getEnterId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        EventBus.getDefault().post(new RefreshGroupListEvent());
                    });
                    EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                        EnterDaoManager.getInstance().getSession().getEnterTableDao().queryBuilder().where(EnterTableDao.Properties.EnterId.eq(sys.getEnterId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        // The sticky exit-enterprise event and initContacts run only after the
                        // enterprise row is deleted.
                        EventBus.getDefault().postSticky(new SyncMsgEvent.SyncExitEnterUIEvent(sys.getEnterId(), ""));
                        NewContactItemManager.getInstance().initContacts();
                    });
                }
            }
        }
    }
}
