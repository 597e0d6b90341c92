/*
 * Builds one greenDAO session over a database. For each of five entity tables it clones the shared
 * DaoConfig, gives the clone an identity scope of the requested type, creates the DAO with that
 * config and registers it under its entity class. Cloning keeps this session's identity caches
 * apart from other sessions built from the same config map, and clear empties those caches without
 * touching the database.
 */
package pro.simba.db.message;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.message.bean.FtsMessageRecordTable;
import pro.simba.db.message.bean.MessageImageItemTable;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.db.message.bean.SessionTimeStampTable;
import pro.simba.db.message.bean.UnReadNumberTable;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig ftsMessageRecordTableDaoConfig;
    private final DaoConfig messageImageItemTableDaoConfig;
    private final DaoConfig messageItemTableDaoConfig;
    private final DaoConfig sessionTimeStampTableDaoConfig;
    private final DaoConfig unReadNumberTableDaoConfig;

    private final FtsMessageRecordTableDao ftsMessageRecordTableDao;
    private final MessageImageItemTableDao messageImageItemTableDao;
    private final MessageItemTableDao messageItemTableDao;
    private final SessionTimeStampTableDao sessionTimeStampTableDao;
    private final UnReadNumberTableDao unReadNumberTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for every one of the five DAO classes; a missing one
        // makes get return null, and the clone call then throws NullPointerException.
        ftsMessageRecordTableDaoConfig = daoConfigMap.get(FtsMessageRecordTableDao.class).clone();
        ftsMessageRecordTableDaoConfig.initIdentityScope(type);

        messageImageItemTableDaoConfig = daoConfigMap.get(MessageImageItemTableDao.class).clone();
        messageImageItemTableDaoConfig.initIdentityScope(type);

        messageItemTableDaoConfig = daoConfigMap.get(MessageItemTableDao.class).clone();
        messageItemTableDaoConfig.initIdentityScope(type);

        sessionTimeStampTableDaoConfig = daoConfigMap.get(SessionTimeStampTableDao.class).clone();
        sessionTimeStampTableDaoConfig.initIdentityScope(type);

        unReadNumberTableDaoConfig = daoConfigMap.get(UnReadNumberTableDao.class).clone();
        unReadNumberTableDaoConfig.initIdentityScope(type);

        // The configs are prepared first because each DAO is constructed with its finished config
        // and this session.
        ftsMessageRecordTableDao = new FtsMessageRecordTableDao(ftsMessageRecordTableDaoConfig, this);
        messageImageItemTableDao = new MessageImageItemTableDao(messageImageItemTableDaoConfig, this);
        messageItemTableDao = new MessageItemTableDao(messageItemTableDaoConfig, this);
        sessionTimeStampTableDao = new SessionTimeStampTableDao(sessionTimeStampTableDaoConfig, this);
        unReadNumberTableDao = new UnReadNumberTableDao(unReadNumberTableDaoConfig, this);

        // Registration lets the base session's generic insert, load and query methods find the
        // right DAO from an entity's class.
        registerDao(FtsMessageRecordTable.class, ftsMessageRecordTableDao);
        registerDao(MessageImageItemTable.class, messageImageItemTableDao);
        registerDao(MessageItemTable.class, messageItemTableDao);
        registerDao(SessionTimeStampTable.class, sessionTimeStampTableDao);
        registerDao(UnReadNumberTable.class, unReadNumberTableDao);
    }
    
    /**
     * After this, loads build fresh entity objects instead of returning cached instances; rows in
     * the database are left unchanged.
     */
    public void clear() {
        ftsMessageRecordTableDaoConfig.clearIdentityScope();
        messageImageItemTableDaoConfig.clearIdentityScope();
        messageItemTableDaoConfig.clearIdentityScope();
        sessionTimeStampTableDaoConfig.clearIdentityScope();
        unReadNumberTableDaoConfig.clearIdentityScope();
    }

    public FtsMessageRecordTableDao getFtsMessageRecordTableDao() {
        return ftsMessageRecordTableDao;
    }

    public MessageImageItemTableDao getMessageImageItemTableDao() {
        return messageImageItemTableDao;
    }

    public MessageItemTableDao getMessageItemTableDao() {
        return messageItemTableDao;
    }

    public SessionTimeStampTableDao getSessionTimeStampTableDao() {
        return sessionTimeStampTableDao;
    }

    public UnReadNumberTableDao getUnReadNumberTableDao() {
        return unReadNumberTableDao;
    }

}
