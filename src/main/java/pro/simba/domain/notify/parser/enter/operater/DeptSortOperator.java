/*
 * Updates the sort numbers of a department's child groups from a JSON event. It loads the stored
 * children of the given parent, matches them to the payload's childrens by dept id, and writes the
 * matched rows back synchronously.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.enter.model.Children;
import pro.simba.domain.notify.parser.syncmsg.enter.model.DeptSort;

/**
 * 类描述：修改小组顺序信息
 */
public class DeptSortOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        // Skipped only when isFristLogin and isSync are both true.
        if(!(GlobalVarData.getInstance().isFristLogin&&isSync)){
            Gson gson=new Gson();
            DeptSort sys=gson.fromJson(event.getData(), DeptSort.class);

            // Only children stored under this parent and enterprise are candidates; a child listed
            // in the payload but stored elsewhere is not updated.
            List<DepartmentTable> departmentTables = DaoFactory.getInstance().getDepartDao().searchDepartByParentId(sys.getEnterId(), sys.getDeptId());
            List<DepartmentTable> list = new ArrayList<>();
            for (Children bean : sys.getChildrens()) {
                for (DepartmentTable departmentTable : departmentTables) {
                    // Matching uses string equals on the payload's dept id, which must be
                    // non-null. For example, a payload child "7" with sort 2 updates the stored
                    // child "7" to 2, while unmatched ids are ignored.
                    if(bean.getDeptId().equals(departmentTable.getDeptId())){
                        departmentTable.setSortNo(bean.getSortNo());
                        list.add(departmentTable);
                    }
                }
            }

            // The write is synchronous and posts no event, so callers see the new order as soon as
            // execute returns.
            DaoFactory.getInstance().getDepartDao().insertOrReplaceTx(list);
        }
    }
}
