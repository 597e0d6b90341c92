/*
 * Adds members to groups from a JSON event. Each entry in depts becomes a DeptMemberTable row, but
 * only when its department is already stored locally. The rows are then written together on the
 * async session and event 17 is posted.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.DeptMemberAdd;

/**
 * 类描述：成员加入小组
 */
public class DeptMemberAddOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        // Skipped only when isFristLogin and isSync are both true.
        if(!(GlobalVarData.getInstance().isFristLogin&&isSync)){
            Gson gson=new Gson();
            DeptMemberAdd sys=gson.fromJson(event.getData(), DeptMemberAdd.class);

            List<DeptMemberTable> list = new ArrayList<>();
            // The payload must carry a depts list for this loop. For example, with two entries
            // where only the first department exists locally, one row is built and the second
            // entry is dropped silently.
            for (DeptMemberAdd.DeptsBean bean : sys.getDepts()) {
                DepartmentTable departmentTable = DaoFactory.getInstance().getDepartDao().searchDepart(bean.getDeptId(), sys.getEnterId());
                if(departmentTable!=null){
                    DeptMemberTable deptMemberTable = new DeptMemberTable();
                    // The enterprise id comes from the top-level payload; dept id, user number,
                    // sort, identity and position come from each entry.
                    deptMemberTable.setEnterId(sys.getEnterId());
                    deptMemberTable.setDeptId(bean.getDeptId());
                    deptMemberTable.setUserNumber(bean.getUserNumber());
                    deptMemberTable.setSortNo(bean.getSortNo());
                    deptMemberTable.setIdentity(bean.getIdentity());
                    deptMemberTable.setPosition(bean.getPosition());
                    // The key is generated after its fields are set, so insertOrReplaceInTx below
                    // replaces a member already stored under that key.
                    deptMemberTable.generatePrimaryKey();

                    list.add(deptMemberTable);
                }
            }

            // The batch is written in a single transaction. Event 17 is still posted when the list
            // is empty.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(()->{
                EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().insertOrReplaceInTx(list);
                EventBus.getDefault().post(17);
            });
        }
    }


}
