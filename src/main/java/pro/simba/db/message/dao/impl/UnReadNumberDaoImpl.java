/*
 * Clears the counts by queuing a greenDAO deleteAll of the UnReadNumberTable entity on
 * MessageDaoManager's async session.
 */
package pro.simba.db.message.dao.impl;

import pro.simba.db.message.bean.UnReadNumberTable;
import pro.simba.db.message.dao.IUnReadNumberDao;
import pro.simba.db.message.manager.MessageDaoManager;

public class UnReadNumberDaoImpl implements IUnReadNumberDao {

    @Override
    public void deleteAll() {
        MessageDaoManager.getInstance().startAsyncSession().deleteAll(UnReadNumberTable.class);
    }
}
