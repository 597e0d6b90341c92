/*
 * Hands out one DAO object per data area from a single shared factory. Each getter creates its
 * implementation on first use and keeps it in a field, so later calls on the same factory return
 * that same object. clear drops the factory itself, and the next getInstance builds an empty one
 * whose getters create new DAO objects. References callers already hold keep pointing at the old
 * DAOs. CallLogHelper.saveCallRecord reaches getCallRecordDao this way to insert call rows.
 */
package cn.calnotra.db;

import pro.simba.db.common.rxdao.AccountDao;
import pro.simba.db.common.rxdao.IGlobarConfigInfoDao;
import pro.simba.db.common.rxdao.rximpl.AccountRxDaoImpl;
import pro.simba.db.common.rxdao.rximpl.GlobarConfigInfoDaoImpl;
import pro.simba.db.enter.dao.IDepartmentDao;
import pro.simba.db.enter.dao.IDeptMemberDao;
import pro.simba.db.enter.dao.IEnterConfigDao;
import pro.simba.db.enter.dao.IEnterDao;
import pro.simba.db.enter.dao.IEnterUserDao;
import pro.simba.db.enter.dao.IEnterVersionDao;
import pro.simba.db.enter.dao.impl.DepartmentDaoImpl;
import pro.simba.db.enter.dao.impl.DeptMemberDaoImpl;
import pro.simba.db.enter.dao.impl.EnterConfigDaoImpl;
import pro.simba.db.enter.dao.impl.EnterDaoImpl;
import pro.simba.db.enter.dao.impl.EnterUserDaoImpl;
import pro.simba.db.enter.dao.impl.EnterVersionDaoImpl;
import pro.simba.db.message.dao.IMessageImageItemDao;
import pro.simba.db.message.dao.IMessageItemDao;
import pro.simba.db.message.dao.ISessionTimeStampDao;
import pro.simba.db.message.dao.IUnReadNumberDao;
import pro.simba.db.message.dao.impl.MessageImageItemDaoImpl;
import pro.simba.db.message.dao.impl.MessageItemDaoImpl;
import pro.simba.db.message.dao.impl.SessionTimeStampDaoImpl;
import pro.simba.db.message.dao.impl.UnReadNumberDaoImpl;
import pro.simba.db.person.rxdao.IBusinessMsgDao;
import pro.simba.db.person.rxdao.ICallRecordDao;
import pro.simba.db.person.rxdao.IChatContactRecordDao;
import pro.simba.db.person.rxdao.IConfigInfoDao;
import pro.simba.db.person.rxdao.IFriendDao;
import pro.simba.db.person.rxdao.IGroupDao;
import pro.simba.db.person.rxdao.IGroupMemberDao;
import pro.simba.db.person.rxdao.IUserInfoDao;
import pro.simba.db.person.rxdao.VerifyInfoDao;
import pro.simba.db.person.rxdao.impl.BusinessMsgDaoImpl;
import pro.simba.db.person.rxdao.impl.CallRecordDaoImpl;
import pro.simba.db.person.rxdao.impl.ChatContactRedordDaoImpl;
import pro.simba.db.person.rxdao.impl.ConfigInfoDaoImpl;
import pro.simba.db.person.rxdao.impl.FriendDaoImpl;
import pro.simba.db.person.rxdao.impl.GroupDaoImpl;
import pro.simba.db.person.rxdao.impl.GroupMemberDaoImpl;
import pro.simba.db.person.rxdao.impl.UserInfoDaoImpl;
import pro.simba.db.person.rxdao.impl.VerifyInfoDaoImpl;

public class DaoFactory {

    /**
     * Created eagerly when the class loads; the null check in getInstance only matters after
     * clear.
     */
    private static DaoFactory instance = new DaoFactory();
    /**
     * This and each of the following DAO fields stays null until its getter first runs, and is
     * reset only by replacing the whole factory through clear.
     */
    private IUnReadNumberDao unReadNumberDao;
    private ISessionTimeStampDao sessionTimeStampDao;
    private IConfigInfoDao personConfigInfoDao;
    private IFriendDao friendDao;
    private IGlobarConfigInfoDao globarConfigInfoDao;
    private IEnterVersionDao enterVersionDao;
    private IGroupMemberDao groupMemberDao;
    private IEnterUserDao mEnterUserDao;
    private IChatContactRecordDao mChatContactDao;
    private IUserInfoDao mUserInfoDao;
    private IDepartmentDao mDepartRxDao;
    private IEnterDao mEnterDao;
    private IEnterConfigDao mEnterConfigDao;
    private IDeptMemberDao mdeptMemberDao;
    private ICallRecordDao mCallRecordDao;
    private AccountDao mAccountDao;
    private IGroupDao mGroupRxDao;
    private IMessageItemDao mMessageItemDao;
    private VerifyInfoDao mVerifyMessageDao;
    private IBusinessMsgDao mBusinessMsgDao;
    private IMessageImageItemDao messageImageItemDao;

    /**
     * Private, so factories come only from the static field and getInstance.
     */
    private DaoFactory(){

    }

    /**
     * Example: getInstance, then clear, then getInstance returns two different factories, and
     * getFriendDao on each yields a different FriendDaoImpl.
     */
    public static DaoFactory getInstance(){
        if (null == instance){
            instance = new DaoFactory();
        }
        return instance;
    }

    /**
     * Leaves the DAO fields alone; it only drops the static reference to the old factory.
     */
    public static void clear(){
        instance = null;
    }

    /**
     * Same lazy pattern as every getter below: a null check, one construction, then the cached
     * object.
     */
    public IMessageImageItemDao getMessageImageItemDao(){
        if (null == messageImageItemDao){
            messageImageItemDao = new MessageImageItemDaoImpl();
        }
        return messageImageItemDao;
    }

    public ISessionTimeStampDao getSessionTimeStampDao(){
        if (null == sessionTimeStampDao){
            sessionTimeStampDao = new SessionTimeStampDaoImpl();
        }
        return sessionTimeStampDao;
    }

    /**
     * Common-package interface backed by GlobarConfigInfoDaoImpl, kept apart from the person and
     * enterprise config DAOs.
     */
    public IGlobarConfigInfoDao getGlobarConfigInfoDao(){
        if (null == globarConfigInfoDao){
            globarConfigInfoDao = new GlobarConfigInfoDaoImpl();
        }
        return globarConfigInfoDao;
    }

    public IFriendDao getFriendDao(){
        if (null == friendDao){
            friendDao = new FriendDaoImpl();
        }
        return friendDao;
    }

    /**
     * Person-package config DAO, backed by ConfigInfoDaoImpl; getGlobarConfigInfoDao and
     * getEnterConfigDao return other objects.
     */
    public IConfigInfoDao getPersonConfigInfoDao(){
        if (null == personConfigInfoDao){
            personConfigInfoDao = new ConfigInfoDaoImpl();
        }
        return personConfigInfoDao;
    }

    public IEnterVersionDao getEnterVersionDao(){
        if (null == enterVersionDao){
            enterVersionDao = new EnterVersionDaoImpl();
        }
        return enterVersionDao;
    }

    public IGroupMemberDao getGroupMemberDao(){
        if (null == groupMemberDao){
            groupMemberDao = new GroupMemberDaoImpl();
        }
        return groupMemberDao;
    }

    public IEnterUserDao getEnterUserDao(){
        if (null == mEnterUserDao){
            mEnterUserDao = new EnterUserDaoImpl();
        }
        return mEnterUserDao;
    }

    /**
     * Backed by ChatContactRedordDaoImpl.
     */
    public IChatContactRecordDao getChatContactDao(){
        if (null == mChatContactDao){
            mChatContactDao = new ChatContactRedordDaoImpl();
        }
        return mChatContactDao;
    }

    public IUserInfoDao getUserInfoDao(){
        if (null == mUserInfoDao){
            mUserInfoDao = new UserInfoDaoImpl();
        }
        return mUserInfoDao;
    }

    /**
     * The field is named mDepartRxDao, but it holds the DepartmentDaoImpl returned here.
     */
    public IDepartmentDao getDepartDao(){
        if (null == mDepartRxDao){
            mDepartRxDao = new DepartmentDaoImpl();
        }
        return mDepartRxDao;
    }

    public IEnterDao getEnterDao(){
        if (null == mEnterDao){
            mEnterDao = new EnterDaoImpl();
        }
        return mEnterDao;
    }

    /**
     * Enterprise config DAO, separate from the person and common config DAOs above.
     */
    public IEnterConfigDao getEnterConfigDao(){
        if (null == mEnterConfigDao){
            mEnterConfigDao = new EnterConfigDaoImpl();
        }
        return mEnterConfigDao;
    }

    public IDeptMemberDao getDeptMemberDao(){
        if (null == mdeptMemberDao){
            mdeptMemberDao = new DeptMemberDaoImpl();
        }
        return mdeptMemberDao;
    }

    /**
     * Used by CallLogHelper.saveCallRecord to insert rows for non-video calls.
     */
    public ICallRecordDao getCallRecordDao(){
        if (null == mCallRecordDao){
            mCallRecordDao = new CallRecordDaoImpl();
        }
        return mCallRecordDao;
    }

    /**
     * Returns the AccountDao type directly, with an AccountRxDaoImpl behind it.
     */
    public AccountDao getAccountDao(){
        if (null == mAccountDao){
            mAccountDao = new AccountRxDaoImpl();
        }
        return mAccountDao;
    }

    /**
     * Getter, field and type names differ, but all refer to the one VerifyInfoDaoImpl created
     * here.
     */
    public VerifyInfoDao getVerifyMsgDao(){
        if (null == mVerifyMessageDao){
            mVerifyMessageDao = new VerifyInfoDaoImpl();
        }
        return mVerifyMessageDao;
    }

    public IBusinessMsgDao getBusinessMsgDao(){
        if (null == mBusinessMsgDao){
            mBusinessMsgDao = new BusinessMsgDaoImpl();
        }
        return mBusinessMsgDao;
    }

    public IGroupDao getGroupDao(){
        if (null == mGroupRxDao){
            mGroupRxDao = new GroupDaoImpl();
        }
        return mGroupRxDao;
    }

    /**
     * Message items and their images have separate DAOs; see getMessageImageItemDao.
     */
    public IMessageItemDao getMessageItemDao(){
        if (null == mMessageItemDao){
            mMessageItemDao = new MessageItemDaoImpl();
        }
        return mMessageItemDao;
    }

    /**
     * Like the others, creates no DAO until first called on the current factory.
     */
    public IUnReadNumberDao getUnReadNumberDao(){
        if (null == unReadNumberDao){
            unReadNumberDao = new UnReadNumberDaoImpl();
        }
        return unReadNumberDao;
    }
}
