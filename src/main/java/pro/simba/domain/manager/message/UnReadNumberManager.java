/*
 * Singleton access to the stored unread counts, offering only a call that deletes every unread
 * record from the current database.
 */
package pro.simba.domain.manager.message;

import cn.calnotra.db.DaoFactory;

/**
 * 会话未读数的记录
 */
public class UnReadNumberManager {

    private static final UnReadNumberManager instance = new UnReadNumberManager();

    public static UnReadNumberManager getInstance() {
        return instance;
    }

    private UnReadNumberManager() {
    }

    /**
     * 清除所有会话的未读数记录（全部已读、清空聊天记录时）
     */
    public void clearAllUnRead() {
        DaoFactory.getInstance().getUnReadNumberDao().deleteAll();
    }
}
