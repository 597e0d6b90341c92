/*
 * Deletes one department row, keyed by enterprise id and dept id from a JSON event, on an async
 * session, then posts event 17.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.DeptRemove;

/**
 * 类描述：删除小组
 */
public class DeptRemoveOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {

        // Skipped only when isFristLogin and isSync are both true.
        if(!(GlobalVarData.getInstance().isFristLogin&&isSync)){
            Gson gson=new Gson();
            DeptRemove sys=gson.fromJson(event.getData(), DeptRemove.class);

            // This async session is started from getSession() rather than from EnterDaoManager
            // directly, as the other operators do.
            EnterDaoManager.getInstance().getSession().startAsyncSession().runInTx(()->{
                // The key is enterId_deptId, so enterprise 5 and dept 12 give "5_12". Only the
                // department row is deleted; member rows are not touched here.
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().deleteByKey(sys.getEnterId()+"_"+sys.getDeptId());
                EventBus.getDefault().post(17);
            });

        }

    }

}
