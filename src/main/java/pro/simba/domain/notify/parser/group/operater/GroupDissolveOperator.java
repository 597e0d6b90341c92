/*
 * Applies a synced group-dissolve notice. Unless this is the first sync after first login, it
 * reads the group number from the payload and passes it, with the message's isShow value, to
 * GroupManager.deleteGroup.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.manager.GroupManager;

import com.google.gson.Gson;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.sync.GroupCreate;

public class GroupDissolveOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        // The payload is parsed with the GroupCreate type because only its group number is read.
        GroupCreate groupDissolve = gson.fromJson(verifyInfoTable.getData(), GroupCreate.class);
        GroupManager.deleteGroup(groupDissolve.getGroupNumber(), verifyInfoTable.getIsShow());
    }
}
