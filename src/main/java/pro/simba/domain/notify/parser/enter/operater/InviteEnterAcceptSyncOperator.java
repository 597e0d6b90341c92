/*
 * Marks an earlier enterprise invite record as accepted when a sync notice for it arrives. The
 * notice is matched to the stored record by business id. That record is then reloaded by message
 * id inside an async transaction, set to result 1 and saved, and an integer event is posted.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.VerifyInfoTableDao;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;

/**
 * 同步企业邀请已接受的结果
 */

public class InviteEnterAcceptSyncOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if(!GlobalVarData.getInstance().isFristLogin||!isSync){
            // The record changed is the earlier one sharing this notice's business id, not the
            // notice itself; no match means nothing happens.
            VerifyInfoTable before = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(table.getBusinessId());
            if (before != null) {
                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    VerifyInfoTableDao daoNormal=PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
                    // Reloading by message id inside the transaction makes the update apply to the
                    // row as stored then, not to the copy found above.
                    VerifyInfoTable current= daoNormal.load(before.getMsgId());
                    if(current!=null){
                        // Accept writes 1 here, while the refuse handler writes 2.
                        current.setResult(1);
                        daoNormal.update(current);
                        // The event is posted only when the row still existed at write time.
                        EventBus.getDefault().post(17);
                    }
                });
            }
        }
    }
}
