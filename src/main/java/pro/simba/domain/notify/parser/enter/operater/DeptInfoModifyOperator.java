/*
 * Applies a group-information change from the event's JSON to the locally stored department. Only
 * the name and synopsis are changed.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptInfoModify;

/**
 * 类描述：修改小组信息
 */
public class DeptInfoModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        // Skipped only when isFristLogin and isSync are both true.
        if(!(GlobalVarData.getInstance().isFristLogin&&isSync)){

            Gson gson=new Gson();
            DeptInfoModify sys= gson.fromJson(event.getData(), DeptInfoModify.class);

            // The numeric dept id is turned into a string by appending "" so it matches the string
            // id used in the lookup.
            DepartmentTable departmentTable = DaoFactory.getInstance().getDepartDao().searchDepart(sys.getDeptId() + "", sys.getEnterId());
            // If the department is not stored locally, the event is dropped with no write and no
            // event.
            if(departmentTable==null){
                return;
            }
            departmentTable.setDeptName(sys.getDeptName());
            departmentTable.setSynopsis(sys.getSynopsis());

            // The update runs synchronously on the calling thread, and unlike the create operator
            // no event 17 is posted.
            DaoFactory.getInstance().getDepartDao().update(departmentTable);
        }
    }
}
