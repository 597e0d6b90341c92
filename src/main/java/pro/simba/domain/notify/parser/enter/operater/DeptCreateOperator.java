/*
 * Turns a group-creation event into a local department row. It parses the event's JSON data into
 * DeptCreate, copies the fields into a DepartmentTable and writes it on the async session, then
 * posts event 17.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.DeptCreate;

/**
 * 类描述：创建小组
 */
public class DeptCreateOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        // Work is skipped only when isFristLogin and isSync are both true; a live event, or a sync
        // after first login, always proceeds.
        if(!(GlobalVarData.getInstance().isFristLogin&&isSync)){
            Gson gson=new Gson();
            DeptCreate sys= gson.fromJson(event.getData(), DeptCreate.class);

            DepartmentTable departmentTable = new DepartmentTable();
            // The numeric dept id and parent dept id are stored as strings through String.valueOf,
            // so a dept id of 12 becomes "12".
            departmentTable.setDeptId(String.valueOf(sys.getDeptId()));
            departmentTable.setDeptName(sys.getDeptName());
            departmentTable.setParentId(String.valueOf(sys.getParentDeptId()));
            departmentTable.setEnterpriseId(sys.getEnterId());
            departmentTable.setSynopsis(sys.getSynopsis());
            departmentTable.setSortNo(sys.getSortNo());

            // The key is generated only after the fields are filled. insertOrReplace then
            // overwrites any row already stored under the same key instead of adding a duplicate.
            departmentTable.generatePrimaryKey();

            // The insert runs on an async session, so execute returns before the row is written.
            // Event 17 is posted from the same runnable, after the insert call.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(()->{
                EnterDaoManager.getInstance().getSession().getDepartmentTableDao().insertOrReplace(departmentTable);
                EventBus.getDefault().post(17);
            });
        }
    }
}
