/*
 * Applies a synced change of a group's type. Unless this is the first sync after first login, it
 * loads the stored group by number, sets its type from the payload, and writes the row back.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.group.model.GroupTypeChange;
import pro.simba.imsdk.types.GroupType;

public class GroupTypeChangeOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        GroupTypeChange groupTypeChange = gson.fromJson(verifyInfoTable.getData(), GroupTypeChange.class);
        GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(groupTypeChange.getGroupNumber());
        if (groupTable != null) {
            // The numeric type is turned into a GroupType by findByValue. A group not stored
            // locally is left alone.
            groupTable.setGroupType(GroupType.findByValue(groupTypeChange.getGroupType()));
            DaoFactory.getInstance().getGroupDao().insert(groupTable);
        }
    }
}
