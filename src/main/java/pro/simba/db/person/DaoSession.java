/*
 * Builds and holds one greenDAO DAO for each of sixteen entity tables over a single database, and
 * all of them share this session. The constructor takes a per-DAO configuration map and clones
 * each entry. It gives each clone an identity scope of the requested type, creates the DAO from
 * that clone, and registers the DAO under its entity class. The inherited session-level operations
 * can then route an entity to its DAO. Callers fetch DAOs through the getters, and clear() empties
 * every identity scope so that later reads go back to the database.
 */
package pro.simba.db.person;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.bean.BizTemplateTable;
import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.db.person.bean.CallRecordTable;
import pro.simba.db.person.bean.ChatContactRecordTable;
import pro.simba.db.person.bean.ConfigInfoTable;
import pro.simba.db.person.bean.EventTemplateTable;
import pro.simba.db.person.bean.FriendGroupTable;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.NotifyMessageTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.bean.VerifyInfoTable;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO. Each holds that DAO's identity scope for this session, which is
     * why clear() works on these fields rather than on the DAOs.
     */
    private final DaoConfig bizGroupTableDaoConfig;
    private final DaoConfig bizTemplateTableDaoConfig;
    private final DaoConfig bizTypeTableDaoConfig;
    private final DaoConfig businessMsgTableDaoConfig;
    private final DaoConfig callRecordTableDaoConfig;
    private final DaoConfig chatContactRecordTableDaoConfig;
    private final DaoConfig configInfoTableDaoConfig;
    private final DaoConfig eventTemplateTableDaoConfig;
    private final DaoConfig friendGroupTableDaoConfig;
    private final DaoConfig friendTableDaoConfig;
    private final DaoConfig groupMemberTableDaoConfig;
    private final DaoConfig groupTableDaoConfig;
    private final DaoConfig notifyMessageTableDaoConfig;
    private final DaoConfig userImageTableDaoConfig;
    private final DaoConfig userInfoTableDaoConfig;
    private final DaoConfig verifyInfoTableDaoConfig;

    /**
     * Each DAO is created once in the constructor and kept for the session's lifetime. Every
     * getter returns the same instance, so objects cached by one caller's DAO are the ones another
     * caller sees.
     */
    private final BizGroupTableDao bizGroupTableDao;
    private final BizTemplateTableDao bizTemplateTableDao;
    private final BizTypeTableDao bizTypeTableDao;
    private final BusinessMsgTableDao businessMsgTableDao;
    private final CallRecordTableDao callRecordTableDao;
    private final ChatContactRecordTableDao chatContactRecordTableDao;
    private final ConfigInfoTableDao configInfoTableDao;
    private final EventTemplateTableDao eventTemplateTableDao;
    private final FriendGroupTableDao friendGroupTableDao;
    private final FriendTableDao friendTableDao;
    private final GroupMemberTableDao groupMemberTableDao;
    private final GroupTableDao groupTableDao;
    private final NotifyMessageTableDao notifyMessageTableDao;
    private final UserImageTableDao userImageTableDao;
    private final UserInfoTableDao userInfoTableDao;
    private final VerifyInfoTableDao verifyInfoTableDao;

    /**
     * The map must contain an entry for every one of the sixteen DAO classes used below. A missing
     * key makes get return null, and the following clone then throws NullPointerException. The
     * map's own configs are only cloned, never scoped, so one map can seed several sessions, each
     * with its own scope.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in the base session, where the DAOs and session-wide operations such
        // as transactions reach it.
        super(db);

        // Cloning before initIdentityScope keeps the scope private to this session. Scoping the
        // shared config directly would let separate sessions hand out the same cached objects.
        // With IdentityScopeType.Session, entities are cached by key, so two loads of the same row
        // return one object.
        bizGroupTableDaoConfig = daoConfigMap.get(BizGroupTableDao.class).clone();
        bizGroupTableDaoConfig.initIdentityScope(type);

        bizTemplateTableDaoConfig = daoConfigMap.get(BizTemplateTableDao.class).clone();
        bizTemplateTableDaoConfig.initIdentityScope(type);

        bizTypeTableDaoConfig = daoConfigMap.get(BizTypeTableDao.class).clone();
        bizTypeTableDaoConfig.initIdentityScope(type);

        businessMsgTableDaoConfig = daoConfigMap.get(BusinessMsgTableDao.class).clone();
        businessMsgTableDaoConfig.initIdentityScope(type);

        callRecordTableDaoConfig = daoConfigMap.get(CallRecordTableDao.class).clone();
        callRecordTableDaoConfig.initIdentityScope(type);

        chatContactRecordTableDaoConfig = daoConfigMap.get(ChatContactRecordTableDao.class).clone();
        chatContactRecordTableDaoConfig.initIdentityScope(type);

        configInfoTableDaoConfig = daoConfigMap.get(ConfigInfoTableDao.class).clone();
        configInfoTableDaoConfig.initIdentityScope(type);

        eventTemplateTableDaoConfig = daoConfigMap.get(EventTemplateTableDao.class).clone();
        eventTemplateTableDaoConfig.initIdentityScope(type);

        friendGroupTableDaoConfig = daoConfigMap.get(FriendGroupTableDao.class).clone();
        friendGroupTableDaoConfig.initIdentityScope(type);

        friendTableDaoConfig = daoConfigMap.get(FriendTableDao.class).clone();
        friendTableDaoConfig.initIdentityScope(type);

        groupMemberTableDaoConfig = daoConfigMap.get(GroupMemberTableDao.class).clone();
        groupMemberTableDaoConfig.initIdentityScope(type);

        groupTableDaoConfig = daoConfigMap.get(GroupTableDao.class).clone();
        groupTableDaoConfig.initIdentityScope(type);

        notifyMessageTableDaoConfig = daoConfigMap.get(NotifyMessageTableDao.class).clone();
        notifyMessageTableDaoConfig.initIdentityScope(type);

        userImageTableDaoConfig = daoConfigMap.get(UserImageTableDao.class).clone();
        userImageTableDaoConfig.initIdentityScope(type);

        userInfoTableDaoConfig = daoConfigMap.get(UserInfoTableDao.class).clone();
        userInfoTableDaoConfig.initIdentityScope(type);

        verifyInfoTableDaoConfig = daoConfigMap.get(VerifyInfoTableDao.class).clone();
        verifyInfoTableDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its config
        // at construction. Passing this links each DAO back to the session.
        bizGroupTableDao = new BizGroupTableDao(bizGroupTableDaoConfig, this);
        bizTemplateTableDao = new BizTemplateTableDao(bizTemplateTableDaoConfig, this);
        bizTypeTableDao = new BizTypeTableDao(bizTypeTableDaoConfig, this);
        businessMsgTableDao = new BusinessMsgTableDao(businessMsgTableDaoConfig, this);
        callRecordTableDao = new CallRecordTableDao(callRecordTableDaoConfig, this);
        chatContactRecordTableDao = new ChatContactRecordTableDao(chatContactRecordTableDaoConfig, this);
        configInfoTableDao = new ConfigInfoTableDao(configInfoTableDaoConfig, this);
        eventTemplateTableDao = new EventTemplateTableDao(eventTemplateTableDaoConfig, this);
        friendGroupTableDao = new FriendGroupTableDao(friendGroupTableDaoConfig, this);
        friendTableDao = new FriendTableDao(friendTableDaoConfig, this);
        groupMemberTableDao = new GroupMemberTableDao(groupMemberTableDaoConfig, this);
        groupTableDao = new GroupTableDao(groupTableDaoConfig, this);
        notifyMessageTableDao = new NotifyMessageTableDao(notifyMessageTableDaoConfig, this);
        userImageTableDao = new UserImageTableDao(userImageTableDaoConfig, this);
        userInfoTableDao = new UserInfoTableDao(userInfoTableDaoConfig, this);
        verifyInfoTableDao = new VerifyInfoTableDao(verifyInfoTableDaoConfig, this);

        // Registering by entity class lets generic session methods, such as inserting or deleting
        // a FriendTable object, find the matching DAO. An entity class that is not registered here
        // has no DAO for those calls.
        registerDao(BizGroupTable.class, bizGroupTableDao);
        registerDao(BizTemplateTable.class, bizTemplateTableDao);
        registerDao(BizTypeTable.class, bizTypeTableDao);
        registerDao(BusinessMsgTable.class, businessMsgTableDao);
        registerDao(CallRecordTable.class, callRecordTableDao);
        registerDao(ChatContactRecordTable.class, chatContactRecordTableDao);
        registerDao(ConfigInfoTable.class, configInfoTableDao);
        registerDao(EventTemplateTable.class, eventTemplateTableDao);
        registerDao(FriendGroupTable.class, friendGroupTableDao);
        registerDao(FriendTable.class, friendTableDao);
        registerDao(GroupMemberTable.class, groupMemberTableDao);
        registerDao(GroupTable.class, groupTableDao);
        registerDao(NotifyMessageTable.class, notifyMessageTableDao);
        registerDao(UserImageTable.class, userImageTableDao);
        registerDao(UserInfoTable.class, userInfoTableDao);
        registerDao(VerifyInfoTable.class, verifyInfoTableDao);
    }
    
    /**
     * Empties the identity scope of every DAO. Objects already handed out are untouched, but later
     * queries build fresh instances from the database. This is needed after rows change outside
     * these DAOs, since a Session-scoped DAO would otherwise keep returning the old cached
     * objects.
     */
    public void clear() {
        bizGroupTableDaoConfig.clearIdentityScope();
        bizTemplateTableDaoConfig.clearIdentityScope();
        bizTypeTableDaoConfig.clearIdentityScope();
        businessMsgTableDaoConfig.clearIdentityScope();
        callRecordTableDaoConfig.clearIdentityScope();
        chatContactRecordTableDaoConfig.clearIdentityScope();
        configInfoTableDaoConfig.clearIdentityScope();
        eventTemplateTableDaoConfig.clearIdentityScope();
        friendGroupTableDaoConfig.clearIdentityScope();
        friendTableDaoConfig.clearIdentityScope();
        groupMemberTableDaoConfig.clearIdentityScope();
        groupTableDaoConfig.clearIdentityScope();
        notifyMessageTableDaoConfig.clearIdentityScope();
        userImageTableDaoConfig.clearIdentityScope();
        userInfoTableDaoConfig.clearIdentityScope();
        verifyInfoTableDaoConfig.clearIdentityScope();
    }

    /**
     * Getters only return the DAO built in the constructor; none of them creates or replaces an
     * instance.
     */
    public BizGroupTableDao getBizGroupTableDao() {
        return bizGroupTableDao;
    }

    public BizTemplateTableDao getBizTemplateTableDao() {
        return bizTemplateTableDao;
    }

    public BizTypeTableDao getBizTypeTableDao() {
        return bizTypeTableDao;
    }

    public BusinessMsgTableDao getBusinessMsgTableDao() {
        return businessMsgTableDao;
    }

    public CallRecordTableDao getCallRecordTableDao() {
        return callRecordTableDao;
    }

    public ChatContactRecordTableDao getChatContactRecordTableDao() {
        return chatContactRecordTableDao;
    }

    public ConfigInfoTableDao getConfigInfoTableDao() {
        return configInfoTableDao;
    }

    public EventTemplateTableDao getEventTemplateTableDao() {
        return eventTemplateTableDao;
    }

    public FriendGroupTableDao getFriendGroupTableDao() {
        return friendGroupTableDao;
    }

    public FriendTableDao getFriendTableDao() {
        return friendTableDao;
    }

    public GroupMemberTableDao getGroupMemberTableDao() {
        return groupMemberTableDao;
    }

    public GroupTableDao getGroupTableDao() {
        return groupTableDao;
    }

    public NotifyMessageTableDao getNotifyMessageTableDao() {
        return notifyMessageTableDao;
    }

    public UserImageTableDao getUserImageTableDao() {
        return userImageTableDao;
    }

    public UserInfoTableDao getUserInfoTableDao() {
        return userInfoTableDao;
    }

    /**
     * Like the other getters, this returns the instance registered for VerifyInfoTable, so
     * session-level calls and direct DAO calls share one identity scope.
     */
    public VerifyInfoTableDao getVerifyInfoTableDao() {
        return verifyInfoTableDao;
    }

}
