/*
 * Handles an enterprise-dissolved notice by deleting that enterprise's row in an async transaction
 * and then posting an integer event.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.EnterDissolve;

/**
 * 企业解散
 */

public class EnterDissolveOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            EnterDissolve sys = gson.fromJson(table.getData(), EnterDissolve.class);
            // Unlike the dismiss handler, only the enterprise row is removed; departments, groups
            // and contacts are left unchanged.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // The delete is done by primary key, and the enterprise id is used as that
                    // key.
                    EnterDaoManager.getInstance().getSession().getEnterTableDao().deleteByKey(sys.getEnterId());
                    // 19 is posted inside the transaction, after the delete, so subscribers see
                    // the row already gone.
                    EventBus.getDefault().post(19);
                }
            });
        }
    }
}
