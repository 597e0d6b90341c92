package pro.simba.db.message.dao;

import java.util.List;

import pro.simba.db.message.bean.FtsMessageRecordTable;

/**
 * Which messages have been copied into the full-text index. Every call runs at once on the
 * caller's thread.
 */
public interface IFtsMessageRecordDao {

    void insertOrReplace(List<FtsMessageRecordTable> list);

    FtsMessageRecordTable search(String msgid);

    void delete(String msgid);

    void delete(long sessionid, int contactType);
}
