/*
 * Handles an enterprise-created notice. It stores a row holding only the enterprise id, posts an
 * integer event once that row is written, and starts a download of the enterprise's data.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.EnterCreate;

/**
 * 创建企业：保存企业ID，下载该企业数据，通知刷新
 */

public class EnterCreateOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            EnterCreate sys = gson.fromJson(table.getData(), EnterCreate.class);
            // Only the id is set, so every other column keeps its default until the download fills
            // it.
            EnterTable enterTable = new EnterTable();
            enterTable.setEnterId(sys.getEnterId());
            // The insert and the event share one async transaction, so listeners get 17 only after
            // the row exists.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                EnterDaoManager.getInstance().getSession().getEnterTableDao().insertOrReplace(enterTable);
                EventBus.getDefault().post(17);
            });
            // The download starts as soon as the transaction is queued, without waiting for the
            // insert to finish.
            DownloadOneEnterFile.getInstance().downLoadOneEnter((int) sys.getEnterId());
        }
    }
}
