/*
 * Applies a synced change of a group's reminder settings. Unless this is the first sync after
 * first login, it loads the stored group by number, copies the reminder and reminder strategy from
 * the payload, and writes the row back.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.sync.GroupSetupModify;

public class GroupSetupModifyOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        GroupSetupModify groupSetupModify = gson.fromJson(verifyInfoTable.getData(), GroupSetupModify.class);
        GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(groupSetupModify.getGroupNumber());
        // A group with no local row is ignored. The other stored columns are kept because the
        // loaded row is reused.
        if (groupTable != null) {
            groupTable.setReminder(groupSetupModify.getReminder());
            groupTable.setReminderStrategy(groupSetupModify.getReminderStrategy());
            DaoFactory.getInstance().getGroupDao().insert(groupTable);
        }
    }
}
