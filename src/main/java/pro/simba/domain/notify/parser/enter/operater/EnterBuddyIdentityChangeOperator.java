/*
 * Updates a stored enterprise member's identity from a change notice. The row is looked up
 * synchronously, and the change is written through an async session.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.data.GlobalVarData;

import com.google.gson.Gson;

import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.EnterBuddyIdentityChange;

public class EnterBuddyIdentityChangeOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            EnterBuddyIdentityChange sys = gson.fromJson(table.getData(), EnterBuddyIdentityChange.class);
            // The key is the enter id and user number joined by an underscore: enterId 12 and user
            // 3005 give "12_3005".
            EnterUserTable userTable= EnterDaoManager.getInstance().getSession().getEnterUserTableDao().load(sys.getEnterId()+"_"+sys.getUserNumber());
            // If no member row exists locally, the notice is dropped and no row is created.
            if(userTable!=null){
                userTable.setIdentity(sys.getIdentity());
                // The update is queued, so a read right after execute may still see the old
                // identity.
                EnterDaoManager.getInstance().startAsyncSession().update(userTable);
            }
        }
    }
}
