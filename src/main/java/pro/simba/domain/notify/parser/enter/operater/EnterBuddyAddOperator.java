/*
 * Applies a notice that a user joined an enterprise. If that user is the current account, the
 * whole enterprise is downloaded. For any other user, the code writes an enterprise-user row and
 * one department-member row for each department in the payload.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.interactor.enter.DownloadOneEnterFile;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.enter.model.Dept;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterBuddyAdd;

public class EnterBuddyAddOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            EnterBuddyAdd sys = gson.fromJson(table.getData(), EnterBuddyAdd.class);
            // When the current account is the one added, no rows are written here; the download
            // supplies the data.
            if (sys.getUserNumber() == GlobalVarData.getInstance().getAccount().getUserId()) {
                DownloadOneEnterFile.getInstance().downLoadOneEnter((int) sys.getEnterId());
            } else {
                EnterUserTable userTable = new EnterUserTable();
                userTable.setUserNumber((int) sys.getUserNumber());
                userTable.setEnterId(sys.getEnterId());
                // The key is generated only after enter id and user number are set on the row.
                userTable.generatePrimaryKey();
                // insertOrReplace means a repeated add notice for the same key overwrites the
                // earlier row. It is queued on an async session, so it may land after execute
                // returns.
                EnterDaoManager.getInstance().startAsyncSession().insertOrReplace(userTable);
                List<DeptMemberTable> list = new ArrayList<>();
                // Each department in the payload becomes its own row with the same enter id and
                // user number, so a user in two departments gets two rows. An empty list gives an
                // empty batch.
                for (Dept bean : sys.getDepts()) {
                    DeptMemberTable deptMemberTable = new DeptMemberTable();
                    deptMemberTable.setEnterId(sys.getEnterId());
                    deptMemberTable.setUserNumber(sys.getUserNumber());
                    deptMemberTable.generatePrimaryKey();
                    deptMemberTable.setDeptId(bean.getDeptId());
                    deptMemberTable.setSortNo(bean.getSortNo());
                    deptMemberTable.setIdentity(bean.getIdentity());
                    deptMemberTable.setPosition(bean.getPosition());
                    list.add(deptMemberTable);
                }
                DaoFactory.getInstance().getDeptMemberDao().inserts(list);
            }
        }
    }
}
