/*
 * When an enterprise application is accepted, finds the stored verification message with the
 * event's business id and sets its status to 1. If no stored message matches, nothing is written.
 * The isSync flag is not consulted.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.db.DaoFactory;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;

public class ApplyEnterAcceptSyncOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        VerifyInfoTable electronicSystemMessage = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(event.getBusinessId());
        if (electronicSystemMessage != null) {
            // Status 1 marks acceptance here; ApplyEnterRefuseSyncOperator writes 2 to the same
            // kind of record.
            DaoFactory.getInstance().getVerifyMsgDao().update(electronicSystemMessage.getMsgId(), 1);
        }
    }
}
