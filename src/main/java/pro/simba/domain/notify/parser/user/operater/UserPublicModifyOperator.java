/*
 * Handles user_public_modify. It parses the payload into the syncmsg model and updates the cached
 * user row's nickname, sex, avatar and intro. It then stores the row and posts UserInfoLoadEvent
 * on EventBus inside one runInTx block.
 */
package pro.simba.domain.notify.parser.user.operater;

import cn.calnotra.activitys.event.UserInfoLoadEvent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.syncmsg.user.model.UserPublicModify;
import pro.simba.imsdk.types.Sex;

public class UserPublicModifyOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSyncMsg) {
        Gson gson = new Gson();
        UserPublicModify sys = gson.fromJson(table.getData(), UserPublicModify.class);
        UserInfoTable userInfoTable = PersonDaoManager.getInstance().getSession().getUserInfoTableDao().load(sys.getUserNumber());
        // Users with no local row are skipped, and no event is posted for them.
        if (userInfoTable == null) {
            return;
        }
        userInfoTable.setUserNumber(sys.getUserNumber());
        userInfoTable.setNickName(sys.getNickName());
        userInfoTable.setSex(Sex.findByValue(sys.getSex()));
        userInfoTable.setAvatar(sys.getAvatar());
        userInfoTable.setPersonalIntro(sys.getPersonalSignature());

        // The event is posted after insertOrReplace inside the same runnable, so subscribers that
        // reload the profile see the new row.
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplace(userInfoTable);
            //刷新个人资料
            EventBus.getDefault().post(new UserInfoLoadEvent());
        });
    }
}
