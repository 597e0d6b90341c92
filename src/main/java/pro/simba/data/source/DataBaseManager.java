/*
 * Process-wide singleton that initialises the person, message, enterprise and account DAO managers
 * and records whether that succeeded; needInit runs the application-context setup only while that
 * flag is still false.
 */
package pro.simba.data.source;

import android.content.Context;

import cn.calnotra.application.SimbaApplication;

import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.db.person.manager.PersonDaoManager;

public class DataBaseManager {

    private static DataBaseManager ourInstance = new DataBaseManager();

    public static DataBaseManager getInstance() {
        return ourInstance;
    }

    private boolean init = false;

    private DataBaseManager() {
    }

    public void needInit() {
        if (!init)
            init(SimbaApplication.mContext);
    }

    public void init(Context context) {
        PersonDaoManager.init(context);
        MessageDaoManager.init(context);
        EnterDaoManager.init(context);
        // If account setup throws, the flag stays false, so the next needInit repeats all four
        // init calls.
        try {
            AccountDaoManager.init(context);
            init = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-user variant: sets the flag without calling the account manager at all.
     */
    public void init(Context context, long userid) {
        PersonDaoManager.initDao(context, userid);
        MessageDaoManager.initDao(context, userid);
        EnterDaoManager.initDao(context, userid);
        init = true;
    }

    public boolean isInit() {
        return init;
    }

}
