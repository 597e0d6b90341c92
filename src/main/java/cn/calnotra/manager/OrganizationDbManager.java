/*
 * Removes everything stored locally for one organization: its departments, its organization row,
 * its department memberships and its user rows. All four deletes run in one transaction on the
 * organization database's async session, so the call returns before they finish.
 */
package cn.calnotra.manager;

import cn.calnotra.db.DaoFactory;

import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.manager.EnterDaoManager;

public class OrganizationDbManager {
    public static void deleteOneEnterRelationDb(final long enterid) {
        EnterDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override public void run() {
                DaoFactory.getInstance().getDepartDao().deleteOneEnter(enterid);
                DaoFactory.getInstance().getEnterDao().delete(enterid);
                DaoFactory.getInstance().getDeptMemberDao().deleteOneEnterRealtion(enterid);
                EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder()
                        .where(EnterUserTableDao.Properties.EnterId.eq(enterid))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        });

    }
}
