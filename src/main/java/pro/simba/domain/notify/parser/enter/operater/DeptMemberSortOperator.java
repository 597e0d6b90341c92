/*
 * Updates the sort numbers of members in one group from a JSON event, changing only members
 * already stored locally, and writes them in one async transaction.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptMemberSort;
import pro.simba.domain.notify.parser.syncmsg.enter.model.Member;

/**
 * 类描述：设置成员顺序信息
 */
public class DeptMemberSortOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        // Skipped only when isFristLogin and isSync are both true.
        if(!(GlobalVarData.getInstance().isFristLogin&&isSync)){
            Gson gson=new Gson();
            DeptMemberSort sys=gson.fromJson(event.getData(), DeptMemberSort.class);

            List<DeptMemberTable> list = new ArrayList<>();
            for (Member bean : sys.getMembers()) {
                // Every member is looked up under the same top-level enterprise id and dept id;
                // only the user number varies per entry.
                DeptMemberTable deptMemberTable = DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(sys.getEnterId(), sys.getDeptId(), bean.getUserNumber());
                // Members missing locally are skipped. For example, entries (u1, sort 3) and (u2,
                // sort 1) with only u1 stored update u1 to 3 and ignore u2.
                if(deptMemberTable!=null){
                    deptMemberTable.setSortNo(bean.getSortNo());

                    list.add(deptMemberTable);
                }
            }

            // Unlike the other member operators, this runnable posts no event 17 after updateInTx,
            // so listeners are not told of the new order.
            EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().updateInTx(list);
                }
            });

        }
    }

}
