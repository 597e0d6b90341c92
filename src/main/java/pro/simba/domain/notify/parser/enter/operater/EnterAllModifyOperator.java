/*
 * Handles a notice that an enterprise's data changed as a whole, by downloading that enterprise
 * again and posting an integer event.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.EnterAllModify;

/**
 * 通知全量更新
 */

public class EnterAllModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            EnterAllModify sys = gson.fromJson(table.getData(), EnterAllModify.class);
            // The long enterprise id is narrowed to int for the download call.
            DownloadOneEnterFile.getInstance().downLoadOneEnter((int) sys.getEnterId());
            // Subscribers registered for Integer events on the default bus receive the value 19.
            EventBus.getDefault().post(19);
        }
    }
}
