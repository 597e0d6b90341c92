package pro.simba.db.message.dao;

/**
 * The unread message count of each session.
 */
public interface IUnReadNumberDao {

    /** Clears every session's count; queued, returns at once. */
    void deleteAll();
}
