package pro.simba.db.message.dao;

import java.util.List;

import pro.simba.db.message.bean.SessionTimeStampTable;

/**
 * The time of the last message fetched for each session.
 */
public interface ISessionTimeStampDao {

    /** Adds the row or replaces the one with the same id; queued, returns at once. */
    void insert(SessionTimeStampTable table);

    List<SessionTimeStampTable> searchAll();
}
