/*
 * Marks an earlier enterprise invite record as refused by finding it through the notice's business
 * id and setting its result to 2; no match leaves everything unchanged.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;

/**
 * 同步企业邀请已拒绝的结果
 */

public class InviteEnterRefuseSyncOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if(!GlobalVarData.getInstance().isFristLogin||!isSync){
            VerifyInfoTable before = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(table.getBusinessId());
            if(before!=null){
                DaoFactory.getInstance().getVerifyMsgDao().update(before.getMsgId(), 2);
            }
        }
    }
}
