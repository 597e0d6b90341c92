/*
 * Lazily builds one shared helper and, on its first request, one full-text message record DAO;
 * each later call returns the same objects.
 */
package pro.simba.db.message.helper;

import pro.simba.db.message.dao.IFtsMessageRecordDao;
import pro.simba.db.message.dao.impl.FtsMessageRecordDaoImpl;

public class FtsMessageRecordHelper {

    private IFtsMessageRecordDao ftsMessageRecordDao;
    private static FtsMessageRecordHelper ftsMessageRecordHelper;

    private FtsMessageRecordHelper(){

    }

    public static FtsMessageRecordHelper getInstance() {
        if (ftsMessageRecordHelper == null) {
            ftsMessageRecordHelper = new FtsMessageRecordHelper();
        }
        return ftsMessageRecordHelper;
    }

    public IFtsMessageRecordDao getFtsMessageRecordDao(){
        // The check has no locking, so concurrent first calls could each build their own DAO.
        if(ftsMessageRecordDao == null){
            ftsMessageRecordDao = new FtsMessageRecordDaoImpl();
        }
        return ftsMessageRecordDao;
    }
}
