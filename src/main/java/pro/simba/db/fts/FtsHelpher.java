/*
 * Turns full-text queries against the message index into lists of MsgIndexRecord, and forwards
 * inserts and deletes of indexed messages to FtsDbManager. Each search asks FtsDbManager for a
 * cursor and walks it row by row. Every row's columns are copied into a SimbaIndexRecord and a
 * MessageItemTable, and both are wrapped with the query string. The per-session searches drop any
 * row whose sessionId or session type differs from the request, after the database has already
 * matched it. clear resets FtsDbManager and this lazily built singleton together.
 */
package pro.simba.db.fts;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.fts.bean.DeleteFilterBean;
import pro.simba.db.fts.bean.MsgIndexRecord;
import pro.simba.db.fts.bean.SessionTypeEnum;
import pro.simba.db.fts.bean.SimbaIndexRecord;
import pro.simba.db.fts.manager.FtsDbManager;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.imsdk.types.SessionType;

public class FtsHelpher {

    /**
     * Created on the first getInstance and set back to null by clear, so the next call builds a
     * fresh helper.
     */
    private static FtsHelpher mInstance;

    public static FtsHelpher getInstance() {
        if (mInstance == null) {
            mInstance = new FtsHelpher();
        }
        return mInstance;
    }

    /**
     * 在所有会话中全文搜索
     *
     * @param query 语句
     * @param limit 返回条数
     * @return
     */
    public List<MsgIndexRecord> searchAllSession(String query, int limit) {

        // A null or empty query returns this empty list without touching the index.
        List<MsgIndexRecord> recordList = new ArrayList<MsgIndexRecord>();
        if (!TextUtils.isEmpty(query)) {

            Cursor cursor = FtsDbManager.getInstance().queryAll(query, limit);
            // A null or empty cursor yields an empty list, and the moveToFirst check keeps the
            // do-while from reading before the first row.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        SimbaIndexRecord record = new SimbaIndexRecord();
                        // Columns are looked up by name, so the cursor from queryAll must expose
                        // sessionId, SessionType, content, count, timestamp and the message
                        // columns below. A missing column makes getColumnIndex return -1.
                        record.sessionId = cursor.getInt(cursor.getColumnIndex("sessionId"));
                        record.sessionType = SessionType.findByValue(cursor.getInt(cursor
                                .getColumnIndex("SessionType")));
                        record.content = cursor.getString(cursor.getColumnIndex("content"));
                        record.count = cursor.getInt(cursor.getColumnIndex("count"));
                        // The same timestamp column feeds both the record's time and the message's
                        // timestamp.
                        record.time = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        MessageItemTable msg = new MessageItemTable();
                        msg.setMsgid(cursor.getString(cursor.getColumnIndex("msgid")));
                        msg.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                        msg.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
                        // The sender is read as an int, while msgid stays a string.
                        msg.setSenderId(cursor.getInt(cursor.getColumnIndex("senderId")));
                        msg.setSessionId(cursor.getInt(cursor.getColumnIndex("sessionId")));
                        msg.setSessionType(SessionType.findByValue(cursor.getInt(cursor
                                .getColumnIndex("SessionType"))));
                        msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        msg.setFont(cursor.getString(cursor.getColumnIndex("font")));
                        msg.setReceiveType(cursor.getInt(cursor.getColumnIndex("receiveType")));
                        msg.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
                        msg.setShowStatus(cursor.getInt(cursor.getColumnIndex("showStatus")));
                        msg.setSendStatus(cursor.getInt(cursor.getColumnIndex("sendStatus")));
                        msg.setBodyContent(cursor.getString(cursor.getColumnIndex("bodyContent")));
                        msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msgSendStatus")));
                        // Rows are added in cursor order, so the ordering and the limit of
                        // returned rows come from the query itself.
                        recordList.add(new MsgIndexRecord(record, query, msg));

                    } while (cursor.moveToNext());
                }

            }

            // Closed after the loop whether or not any rows were read.
            if (cursor != null) {
                cursor.close();
            }

        }

        return recordList;
    }

    /**
     * 在指定会话中全文搜索
     *
     * @param query       搜索语句
     * @param sessionType 限制单聊和群聊
     * @param sessionId   限制聊天对象
     * @return
     */
    public List<MsgIndexRecord> searchSession(String query, SessionType sessionType, String sessionId) {
        // When the query is non-empty, sessionType must be non-null. sessionId must also be
        // non-null once any row comes back, because both are dereferenced unchecked.
        List<MsgIndexRecord> recordList2 = new ArrayList<MsgIndexRecord>();
        if (!TextUtils.isEmpty(query)) {
            // The type is passed as its integer value, the same form compared against the
            // SessionType column below.
            Cursor cursor = FtsDbManager.getInstance().queryAllByFilter(query, sessionType.getValue(), sessionId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        String querysessionId =
                                cursor.getString(cursor.getColumnIndex("sessionId"));
                        int querySessionType = cursor.getInt(cursor
                                .getColumnIndex("SessionType"));

                        // 避免广度匹配,在java这层再次过滤
                        if (sessionId.equals(querysessionId)
                                && (sessionType.getValue() == querySessionType)) {
                            // Only reached when the row's sessionId, read as a string, equals
                            // sessionId exactly and its integer type matches. For example, a
                            // request for session 42 keeps a row reading 42 and drops one reading
                            // 420.
                            SimbaIndexRecord record = new SimbaIndexRecord();
                            // Unlike searchAllSession, the record's count is not filled from the
                            // cursor here.
                            record.sessionId = cursor.getInt(cursor.getColumnIndex("sessionId"));
                            record.sessionType = SessionType.findByValue(cursor.getInt(cursor
                                    .getColumnIndex("SessionType")));
                            record.content = cursor.getString(cursor.getColumnIndex("content"));
                            record.time = cursor.getLong(cursor.getColumnIndex("timestamp"));

                            MessageItemTable msg = new MessageItemTable();
                            msg.setMsgid(cursor.getString(cursor.getColumnIndex("msgid")));
                            msg.setSenderId(cursor.getInt(cursor.getColumnIndex("senderId")));
                            msg.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                            msg.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
                            msg.setSessionId(cursor.getInt(cursor.getColumnIndex("sessionId")));
                            msg.setSessionType(SessionType.findByValue(cursor.getInt(cursor
                                    .getColumnIndex("SessionType"))));
                            msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                            msg.setFont(cursor.getString(cursor.getColumnIndex("font")));
                            msg.setReceiveType(cursor.getInt(cursor.getColumnIndex("receiveType")));
                            msg.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
                            msg.setShowStatus(cursor.getInt(cursor.getColumnIndex("showStatus")));
                            msg.setSendStatus(cursor.getInt(cursor.getColumnIndex("sendStatus")));
                            msg.setBodyContent(cursor.getString(cursor.getColumnIndex("bodyContent")));
                            msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msgSendStatus")));
                            // The query string is kept with each record alongside the record and
                            // the message.
                            recordList2.add(new MsgIndexRecord(record, query, msg));

                        }
                    } while (cursor.moveToNext());

                }
            }

            if (cursor != null) {

                cursor.close();

            }

        }
        // Empty when the query is empty, the cursor is null or no row passes the session filter.
        return recordList2;
    }

    /**
     * 分页查询
     *
     * @param query       搜索语句
     * @param sessionType 限制单聊和群聊
     * @param sessionId   限制聊天对象
     * @param startSize   分页初始值
     * @param pageSize    分页显示条数
     * @return
     */
    public List<MsgIndexRecord> searchSessionPage(String query, SessionType sessionType, String sessionId,
                                                  int startSize, int pageSize) {
        List<MsgIndexRecord> recordList2 = new ArrayList<MsgIndexRecord>();
        if (!TextUtils.isEmpty(query)) {

            // startSize and pageSize go straight to FtsDbManager. The Java filter below runs after
            // paging, so a page can hold fewer records than pageSize: 20 rows with 3 dropped give
            // 17.
            Cursor cursor =
                    FtsDbManager.getInstance().queryAllByFilterPage(query, sessionType.getValue(), sessionId, startSize,
                            pageSize);
            // Null check and moveToFirst are combined, so a null or empty cursor goes straight to
            // the close below.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String querysessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
                    int querySessionType = cursor.getInt(cursor.getColumnIndex("SessionType"));

                    // 避免广度匹配,在java这层再次过滤
                    if (sessionId.equals(querysessionId) && sessionType.getValue() == querySessionType) {
                        SimbaIndexRecord record = new SimbaIndexRecord();
                        record.sessionId = cursor.getInt(cursor.getColumnIndex("sessionId"));
                        record.sessionType = SessionType.findByValue(cursor.getInt(cursor
                                .getColumnIndex("SessionType")));
                        record.content = cursor.getString(cursor.getColumnIndex("content"));
                        record.time = cursor.getLong(cursor.getColumnIndex("timestamp"));

                        MessageItemTable msg = new MessageItemTable();
                        msg.setMsgid(cursor.getString(cursor.getColumnIndex("msgid")));
                        msg.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                        msg.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
                        msg.setSessionId(cursor.getInt(cursor.getColumnIndex("sessionId")));
                        msg.setSenderId(cursor.getInt(cursor.getColumnIndex("senderId")));
                        msg.setSessionType(SessionType.findByValue(cursor.getInt(cursor
                                .getColumnIndex("SessionType"))));
                        msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        msg.setFont(cursor.getString(cursor.getColumnIndex("font")));
                        msg.setReceiveType(cursor.getInt(cursor.getColumnIndex("receiveType")));
                        msg.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
                        msg.setShowStatus(cursor.getInt(cursor.getColumnIndex("showStatus")));
                        msg.setSendStatus(cursor.getInt(cursor.getColumnIndex("sendStatus")));
                        msg.setBodyContent(cursor.getString(cursor.getColumnIndex("bodyContent")));
                        msg.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msgSendStatus")));
                        recordList2.add(new MsgIndexRecord(record, query, msg));

                        // Logs every kept row at warn level under the tag slk, including its
                        // content, by reading the columns again as strings.
                        Log.w("slk",
                                "sessionId:"
                                        + cursor.getString(cursor.getColumnIndex("sessionId"))
                                        + "messageType:"
                                        + cursor.getString(cursor.getColumnIndex("messageType"))
                                        + " SessionType:"
                                        + cursor.getString(cursor.getColumnIndex("SessionType"))
                                        + " timestamp:" + cursor.getString(cursor.getColumnIndex("timestamp"))
                                        + " content:" + cursor.getString(cursor.getColumnIndex("content")));
                    }

                } while (cursor.moveToNext());
            }

            // Closed once the loop ends, whether or not any row was kept.
            if (cursor != null) {
                cursor.close();
            }

        }
        return recordList2;
    }

    /**
     * 匹配条数统计，当前固定返回0
     */
    public int searchSessionMatchCount(String searchKeyWord, SessionTypeEnum sessionType, String sessionId) {
        return 0;
    }


    /**
     * 批量插入数据
     *
     * @param listData
     * @return
     */
    public int insertData(List<MessageItemTable> listData) {
        // The whole list is handed to FtsDbManager in one call; nothing is filtered or counted
        // here.
        FtsDbManager.getInstance().insert(listData);
        return 0;
    }

    /**
     * Each deleteData overload forwards unchanged to FtsDbManager: one filter, a list of filters,
     * or a single message id.
     */
    public void deleteData(DeleteFilterBean filterBean) {
        FtsDbManager.getInstance().deleteDataByFilter(filterBean);
    }

    public void deleteData(List<DeleteFilterBean> beanList) {
        FtsDbManager.getInstance().deleteDataByFilter(beanList);
    }

    public void deleteData(String msgId) {
        FtsDbManager.getInstance().deleteDataByMsgId(msgId);
    }

    public static void clear() {
        // FtsDbManager is reset before this singleton is dropped, so the next getInstance starts
        // with a new helper.
        FtsDbManager.clear();
        mInstance = null;
    }

    /**
     * 自定义特殊字符检测
     *
     * @param key
     * @return 包含则返回true，没有返回false
     */
    public static boolean isSpecialCode(String key) {
        // Returns true as soon as key contains any one of the listed characters as a plain
        // substring. "a.b" and "x_y" give true, while "abc" and the empty string give false. key
        // must be non-null.
        if (key.contains("+") || key.contains("-") || key.contains("|") || key.contains("/") || key.contains("*")
                || key.contains("<") || key.contains(">") || key.contains("!") || key.contains("?") || key.contains("%")
                || key.contains(".") || key.contains("_") || key.contains("'") || key.contains("[") || key.contains("]")
                || key.contains("^") || key.contains("&") || key.contains("@") || key.contains("~") || key.contains("{")
                || key.contains("}") || key.contains("\\") || key.contains(";") || key.contains(","))

            return true;
        return false;
    }

}
