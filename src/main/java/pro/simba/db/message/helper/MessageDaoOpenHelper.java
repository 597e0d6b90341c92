/*
 * Upgrades the per-user message database by its old schema version and can copy stored text
 * messages into full-text search storage. The upgrade step runs through the greenDAO open helper
 * when an older database is opened. The copy step reads every plain text message in one async
 * transaction. It then writes one index record per message and hands the messages themselves to
 * the full-text helper.
 */
package pro.simba.db.message.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

import pro.simba.db.fts.FtsHelpher;
import pro.simba.db.message.DaoMaster;
import pro.simba.db.message.MessageItemTableDao;
import pro.simba.db.message.bean.FtsMessageRecordTable;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.imsdk.types.MessageType;

public class MessageDaoOpenHelper extends DaoMaster.OpenHelper{
    public MessageDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory){
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.i("oldVersion =%s, newVersion =%s", oldVersion, newVersion);
        // Case 22 has no break, so a version-22 database gets the two indexes and then falls into
        // case 23's rebuild. Any other old version leaves the schema untouched.
        switch (oldVersion) {
            case 22:
                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MESSAGE_ITEM_TABLE_SESSION_ID_SESSION_TYPE_TIMESTAMP_DESC ON \"MESSAGE_ITEM_TABLE\" (\"SESSION_ID\" ASC,\"SESSION_TYPE\" ASC,\"TIMESTAMP\" ASC);");
                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MESSAGE_IMAGE_ITEM_TABLE_SESSIONID_SESSION_TYPE_TIMESTAMP ON \"MESSAGE_IMAGE_ITEM_TABLE\" (\"SESSIONID\" ASC,\"SESSION_TYPE\" ASC,\"TIMESTAMP\" ASC);");
            case 23:
                // Dropping and recreating every table discards all stored messages; the final true
                // asks greenDAO to use IF EXISTS and IF NOT EXISTS guards.
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, true);
                break;
        }

    }

    /**
     * Runs through the manager's shared async session, so the work is queued off the caller's
     * thread inside one transaction.
     */
    private void migrationFullTextMessage(){
        MessageDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                //把所有的文本消息插入全文检索数据库
                List<MessageItemTable> messageItemTables = MessageDaoManager.getInstance().getSession().getMessageItemTableDao().queryBuilder()
                        .where(MessageItemTableDao.Properties.MessageType.eq(MessageType.MSGTYPE_MSG.getValue())).list();
                // An empty query result writes nothing to either store.
                if(messageItemTables != null && messageItemTables.size() > 0) {
                    List<FtsMessageRecordTable> recordTables = new ArrayList<>();
                    for(MessageItemTable messageItemTable : messageItemTables) {
                        //没有digest的用消息内容代替
                        if(TextUtils.isEmpty(messageItemTable.getDigest())){
                            messageItemTable.setDigest(messageItemTable.getContent());
                        }
                        FtsMessageRecordTable ftsMessageRecordTable = new FtsMessageRecordTable(messageItemTable.getMsgid(),
                                messageItemTable.getSessionId(), messageItemTable.getSessionType().getValue(), 1);
                        recordTables.add(ftsMessageRecordTable);
                    }
                    //插入数据库
                    FtsMessageRecordHelper.getInstance().getFtsMessageRecordDao().insertOrReplace(recordTables);
                    FtsHelpher.getInstance().insertData(messageItemTables);
                }
            }
        });
    }
}
