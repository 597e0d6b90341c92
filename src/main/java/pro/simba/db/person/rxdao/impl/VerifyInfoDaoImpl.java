/*
 * Wraps the greenDAO verify-info table behind the VerifyInfoDao interface. Every write is queued
 * on an async session from PersonDaoManager and runs in a transaction on a background thread, so
 * the caller returns before the change is stored. Every read goes straight through the shared
 * session and blocks. A read made right after a write may therefore still see the old rows. List
 * reads sort newest first by send time and break ties by message id.
 */
package pro.simba.db.person.rxdao.impl;

import java.util.List;

import pro.simba.db.person.VerifyInfoTableDao;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.db.person.rxdao.VerifyInfoDao;

public class VerifyInfoDaoImpl implements VerifyInfoDao{

    @Override
    public void insert(final VerifyInfoTable sysMsg) {

        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The DAO is looked up inside the runnable, so it comes from the session current
                // when the queued task runs.
                VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
                daoNormal.insertOrReplace(sysMsg);
            }
        });
    }

    @Override
    public void delete(final String id) {

        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
                daoNormal.deleteByKey(id);
            }
        });
    }

    @Override
    public VerifyInfoTable search(String id) {
        VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
        return daoNormal.load(id);
    }

    @Override
    public int update(final String id, final int result) {
        
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
            	VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
                VerifyInfoTable table = daoNormal.load(id);
                if (table != null) {
                    table.setResult(result);
                    daoNormal.update(table);
                }
            }
        });

        return 1;
    }

    @Override
    public int update(final String id, final long time) {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
            	VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
                VerifyInfoTable table = daoNormal.load(id);
                if (table != null) {
                    table.setSendTime(time);
                    daoNormal.update(table);
                }
            }
        });

        return 1;
    }

    @Override
    public VerifyInfoTable searchSingle(int type, int time) {
        VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
        return daoNormal.queryBuilder().where(VerifyInfoTableDao.Properties.MsgType.eq(type), VerifyInfoTableDao.Properties.SendTime.eq(time)).limit(1).build().unique();
    }

    @Override
    public VerifyInfoTable searchByBusinessId(String businessId) {
        VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
        List<VerifyInfoTable> list= daoNormal.queryBuilder().where(VerifyInfoTableDao.Properties.BusinessId.eq(businessId)).list();
        return list.size()>0?list.get(0):null;
    }

    @Override
    public void deleteAll() {
        PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
            	VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
                daoNormal.deleteAll();
            }
        });
    }

    @Override
    public int searchCount() {
        VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
        return (int) daoNormal.queryBuilder().buildCount().count();
    }

    @Override
    public List<VerifyInfoTable> search(int pageNo, int pageSize) {
        PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
        return null;
    }

    @Override
    public List<VerifyInfoTable> search() {
        VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
        return daoNormal.queryBuilder().orderDesc(VerifyInfoTableDao.Properties.SendTime).orderDesc(VerifyInfoTableDao.Properties.MsgId).list();
    }

    @Override
    public List<VerifyInfoTable> searchAllNoShow() {
        VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
        return daoNormal.queryBuilder().where(VerifyInfoTableDao.Properties.IsShow.eq(false)).orderDesc(VerifyInfoTableDao.Properties.SendTime).orderDesc(VerifyInfoTableDao.Properties.MsgId).list();
    }
    
    @Override
    public void updeateShow(final String typeCode) {
    	
    	PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
    		@Override
    		public void run() {
    			List<VerifyInfoTable> list = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao().queryBuilder().where(VerifyInfoTableDao.Properties.IsShow.eq(false),VerifyInfoTableDao.Properties.BizTypeCode.eq(typeCode)).build().list();
    			if (null != list) {
    				for (VerifyInfoTable verifyInfoTable : list) {
    					verifyInfoTable.setIsShow(true);
					}
    			}
    			PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao().insertOrReplaceInTx(list);
			}
		});
    }
    
    @Override
    public void updeateAllShow() {
    	PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
    		@Override
    		public void run() {
    			List<VerifyInfoTable> list = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao().queryBuilder().where(VerifyInfoTableDao.Properties.IsShow.eq(false)).build().list();
    			if (null != list) {
    				for (VerifyInfoTable table : list) {
    					table.setIsShow(true);
					}
    			}
    			PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao().insertOrReplaceInTx(list);
    		}
    	});
    }
    
    @Override
    public VerifyInfoTable searchLastMsg() {
        VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
        List<VerifyInfoTable> list = daoNormal.queryBuilder().orderDesc(VerifyInfoTableDao.Properties.SendTime).orderDesc(VerifyInfoTableDao.Properties.MsgId).list();
        return null != list && list.size() > 0 ? list.get(0) : null;
    }
    
    @Override
    public List<VerifyInfoTable> searchByType(String bizType) {
		 VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
		 return  daoNormal.queryBuilder().where(VerifyInfoTableDao.Properties.BizTypeCode.eq(bizType)).orderDesc(VerifyInfoTableDao.Properties.SendTime).orderDesc(VerifyInfoTableDao.Properties.MsgId).build().list();
	}

	@Override
	public void deleteByType(final String bizType) {
		PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
            	VerifyInfoTableDao daoNormal = PersonDaoManager.getInstance().getSession().getVerifyInfoTableDao();
                daoNormal.queryBuilder().where(VerifyInfoTableDao.Properties.BizTypeCode.eq(bizType)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
	}
}
