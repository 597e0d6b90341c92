/*
 * Applies an enterprise-info change notice. It loads the stored enterprise, overwrites its name,
 * short name and synopsis, and writes the row back in an async transaction that then posts an
 * integer event.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterInfoModify;

/**
 * 企业信息修改，通知企业首页刷新，更新企业信息
 */
public class EnterInfoModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            EnterInfoModify sys = gson.fromJson(table.getData(), EnterInfoModify.class);
            // The lookup is synchronous; an enterprise not stored locally makes the notice a no-op
            // and no event is posted.
            EnterTable enterTable=DaoFactory.getInstance().getEnterDao().searchByEnterid(sys.getEnterId());
            if (enterTable == null) {
                return;
            }
            // Only these three fields come from the notice. Every other column keeps the value
            // just loaded, because the whole entity is written back.
            enterTable.setEnterName(sys.getEnterName());
            enterTable.setShortName(sys.getShortName());
            enterTable.setSynopsis(sys.getSynopsis());
            // insertOrReplace of the loaded entity acts as an update here. Event 17 is posted
            // after the write in the same transaction.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getEnterTableDao().insertOrReplace(enterTable);
                EventBus.getDefault().post(17);
            });
        }
    }
}
