/*
 * Marks the earlier verify record for a refused friend application by setting its result to 2,
 * then posts SysMsgEvent. Nothing happens when no record shares the incoming business id.
 */
package pro.simba.domain.notify.parser.friend.operater;

import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.db.DaoFactory;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.VerifyInfoTableDao;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;

public class ApplyFriendRefuseSyncOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        VerifyInfoTable before = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(table.getBusinessId());
        if(before!=null){
            // The transaction runs on greenDAO's async session, so the update and the event happen
            // after execute returns, not before.
            PersonDaoManager.getInstance().startAsyncSession().runInTx(()->{
                VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
                // Reloads the row by msgId inside the transaction instead of reusing before, and
                // skips the update when the row no longer exists.
                VerifyInfoTable table1 = daoNormal.load(before.getMsgId());
                if(table1!=null) {
                    table1.setResult(2);
                    daoNormal.update(table1);
                    EventBus.getDefault().post(new SysMsgEvent());
                }
            });
        }
    }
}
