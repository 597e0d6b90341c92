/*
 * Handles user_info_modify. It parses the payload, loads the cached user row by number, overwrites
 * that row's profile fields, and hands the row to the async session for an insert-or-replace.
 */
package pro.simba.domain.notify.parser.user.operater;

import com.google.gson.Gson;

import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.user.entity.UserInfoModify;

public class UserInfoModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable infoTable, boolean isSyncMsg) {
        Gson gson = new Gson();
        UserInfoModify sys = gson.fromJson(infoTable.getData(), UserInfoModify.class);
        UserInfoTable userInfoTable = PersonDaoManager.getInstance().getSession().getUserInfoTableDao().load(sys.getUserNumber());
        // A change for a user with no local row is dropped rather than creating one.
        if (userInfoTable == null) {
            return;
        }
        // All seven fields are copied unconditionally, so a key missing from the JSON writes null
        // or a default into the row.
        userInfoTable.setUserNumber(sys.getUserNumber());
        userInfoTable.setBirthday(sys.getBirthday());
        userInfoTable.setHomeTelephone(sys.getHomeTelephone());
        userInfoTable.setPersonalIntro(sys.getPersonalIntro());
        userInfoTable.setAuthorizeFlag(sys.getAuthorizeFlag());
        userInfoTable.setOpenInformation(sys.getOpenIvitation());
        userInfoTable.setRefuseStranger(sys.getRefuseStranger());

        PersonDaoManager.getInstance().startAsyncSession().insertOrReplace(userInfoTable);
    }
}
