/*
 * Static helpers over the account table. One reads the account with the latest login time,
 * returning null on any exception. The other saves an account after shifting its previous login
 * time into lastLoginTime and stamping the current time.
 */
package cn.calnotra.manager;

import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TextUtil;

import pro.simba.data.source.DataBaseManager;
import pro.simba.db.common.bean.AccountTable;

public class AccountManager {

	/**
	 * @return AccountTable
	 * @Title: searchByLastLoginTime
	 */
	public static AccountTable searchByLastLoginTime() {
		AccountTable result = null;
		try {
			// Makes sure the database is ready before the DAO is used.
			DataBaseManager.getInstance().needInit();
			result = DaoFactory.getInstance().getAccountDao().searchByLastLoginTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param account
	 * @Title: save
	 */
	public static void save(AccountTable account) {
		// Accounts with an empty user name or a user id of 0 are skipped without error.
		if (!TextUtil.isEmpty(account.getUsername()) && account.getUserId() != 0) {
			if (account.getLoginTime() != null) {
				account.setLastLoginTime(account.getLoginTime());
			}
			// Stored as a millisecond count converted to a string.
			account.setLoginTime(System.currentTimeMillis() + "");
			DaoFactory.getInstance().getAccountDao().insert(account);
		}
	}


}
