/*
 * When an enterprise application is refused, finds the stored verification message with the
 * event's business id and sets its status to 2. If no stored message matches, nothing is written.
 * The isSync flag is not consulted.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.db.DaoFactory;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;

public class ApplyEnterRefuseSyncOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        VerifyInfoTable electronicSystemMessage = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(event.getBusinessId());
        if (electronicSystemMessage != null) {
            DaoFactory.getInstance().getVerifyMsgDao().update(electronicSystemMessage.getMsgId(), 2);
        }
    }
}
