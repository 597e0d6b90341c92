/*
 * Updates a stored enterprise member's real name from a modify notice. It looks the row up by the
 * enterId_userNumber key and writes the change asynchronously; it only edits a row that already
 * exists.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;

import com.google.gson.Gson;

import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.enter.model.EnterBuddyInfoModify;

public class EnterBuddyInfoModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            EnterBuddyInfoModify sys = gson.fromJson(table.getData(), EnterBuddyInfoModify.class);
            // Loaded synchronously by the composite string key, for example "12_3005" for enterId
            // 12 and user 3005.
            EnterUserTable userTable= EnterDaoManager.getInstance().getSession().getEnterUserTableDao().load(sys.getEnterId()+"_"+sys.getUserNumber());
            // A missing member row means the notice is ignored rather than inserted.
            if(userTable!=null){
                userTable.setRealName(sys.getRealName());
                // Only the real name changes on the loaded entity; the whole entity is then queued
                // for update.
                EnterDaoManager.getInstance().startAsyncSession().update(userTable);
            }
        }
    }
}
