/*
 * Updates one group member's sort number, identity and position from a JSON event, writing on the
 * async session and posting event 17.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.DeptMemberInfoModify;

/**
 * 类描述：修改小组成员信息
 */
public class DeptMemberInfoModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable event, boolean isSync) {
        // Skipped only when isFristLogin and isSync are both true.
        if(!(GlobalVarData.getInstance().isFristLogin&&isSync)){
            Gson gson=new Gson();
            DeptMemberInfoModify sys=gson.fromJson(event.getData(), DeptMemberInfoModify.class);

            // The member is found by the triple of enterprise id, dept id and user number taken
            // from the payload.
            DeptMemberTable deptMemberTable = DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(sys.getEnterId(), sys.getDeptId(), sys.getUserNumber());
            // When no stored member matches, nothing is written and no event is posted.
            if(deptMemberTable!=null){
                deptMemberTable.setSortNo(sys.getSortNo());
                deptMemberTable.setIdentity(sys.getIdentity());
                deptMemberTable.setPosition(sys.getPosition());

                // Only the three changed fields differ from the loaded row. The update runs
                // asynchronously, and event 17 follows it inside the same runnable.
                EnterDaoManager.getInstance().startAsyncSession().runInTx(()->{
                    EnterDaoManager.getInstance().getSession().getDeptMemberTableDao().update(deptMemberTable);
                    EventBus.getDefault().post(17);
                });
            }
        }
    }

}
