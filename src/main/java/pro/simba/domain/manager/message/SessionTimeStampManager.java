/*
 * Caches the time of the last synced message for each session, backed by a database table and
 * loaded lazily. Each public read or write first makes sure the cache was loaded from the
 * database. Writes go to both the map and the table, so later reads are served from memory.
 */
package pro.simba.domain.manager.message;

import cn.calnotra.db.DaoFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pro.simba.db.message.bean.SessionTimeStampTable;

/**
 * 每个会话最后同步到的消息时间，内存缓存并存库。
 * 登录时据此向服务端取有新消息的会话，再按会话从该时间起同步消息。
 */
public class SessionTimeStampManager {

    private static final SessionTimeStampManager instance = new SessionTimeStampManager();

    /**
     * Keyed by the table's id, sessionid + "_" + sessionType.
     */
    private final Map<String, SessionTimeStampTable> cache = new ConcurrentHashMap<>();

    /**
     * Set once a load finishes; while it is false, the next public call triggers initCache.
     */
    private volatile boolean initialized = false;

    public static SessionTimeStampManager getInstance() {
        return instance;
    }

    private SessionTimeStampManager() {
    }

    /**
     * 从当前用户的数据库重新加载缓存，登录成功时调用
     */
    public synchronized void initCache() {
        // Clearing first means a reload for another user keeps no entries from the previous one.
        cache.clear();
        List<SessionTimeStampTable> tables = DaoFactory.getInstance().getSessionTimeStampDao().searchAll();
        if (tables != null) {
            for (SessionTimeStampTable table : tables) {
                cache.put(table.getId(), table);
            }
        }
        initialized = true;
    }

    /**
     * 保存会话最后的消息时间
     */
    public void save(long sessionid, int sessionType, long msgTimestamp) {
        checkCache();
        SessionTimeStampTable table = new SessionTimeStampTable();
        table.setSessionid(sessionid);
        table.setSessionType(sessionType);
        table.setMsgTimestamp(msgTimestamp);
        // The id must exist before the put, because the cache is keyed by the table id in the same
        // form getKey builds for lookups.
        table.generatePrimaryKey();
        cache.put(table.getId(), table);
        DaoFactory.getInstance().getSessionTimeStampDao().insert(table);
    }

    /**
     * 会话最后的消息时间，没有记录时为 0
     */
    public long getTimestamp(long sessionid, int sessionType) {
        checkCache();
        SessionTimeStampTable table = cache.get(getKey(sessionid, sessionType));
        return table == null ? 0 : table.getMsgTimestamp();
    }

    /**
     * 所有会话中最新的消息时间，没有记录时为 0
     */
    public long getLastMsgTimestamp() {
        checkCache();
        // An empty cache leaves this at 0; stamps 100 and 250 give 250.
        long last = 0;
        for (SessionTimeStampTable table : cache.values()) {
            if (table.getMsgTimestamp() > last) {
                last = table.getMsgTimestamp();
            }
        }
        return last;
    }

    /**
     * Lets every public method run against a loaded cache without callers calling initCache first.
     */
    private void checkCache() {
        if (!initialized) {
            initCache();
        }
    }

    private static String getKey(long sessionid, int sessionType) {
        return sessionid + "_" + sessionType;
    }
}
