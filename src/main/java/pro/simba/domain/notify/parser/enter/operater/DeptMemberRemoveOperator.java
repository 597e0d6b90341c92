/*
 * Removes members from groups by building their primary keys from a JSON event and deleting them
 * in one async transaction, then posting event 17.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.DeptMemberRemove;

/**
 * 类描述：成员退出小组
 */
public class DeptMemberRemoveOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        // Skipped only when isFristLogin and isSync are both true.
        if(!(GlobalVarData.getInstance().isFristLogin&&isSync)){
            Gson gson=new Gson();
            DeptMemberRemove sys=gson.fromJson(event.getData(), DeptMemberRemove.class);

            List<String> keys = new ArrayList<>();
            for (DeptMemberRemove.DeptsBean bean : sys.getDepts()) {
                // Null entries in depts are skipped rather than turned into keys.
                if(bean != null){
                    // Keys take the form enterId_deptId_userNumber; enterId 5, dept "12" and user
                    // 300 give "5_12_300". The format must match the member table's key, or
                    // deleteByKeyInTx removes nothing.
                    keys.add(sys.getEnterId()+ "_" +bean.getDeptId()+"_"+bean.getUserNumber());
                }
            }

            // Event 17 is posted even when no key was built.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(()->{
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().deleteByKeyInTx(keys);
                EventBus.getDefault().post(17);
            });
        }
    }

}
