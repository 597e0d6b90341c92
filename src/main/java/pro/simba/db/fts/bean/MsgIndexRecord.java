/*
 * Wraps a SimbaIndexRecord together with the search query and an optional MessageItemTable,
 * reading content, time and count through to the record. Instances sort newest first by record
 * time.
 */
package pro.simba.db.fts.bean;

import pro.simba.db.message.bean.MessageItemTable;

public class MsgIndexRecord implements Comparable<MsgIndexRecord> {
    /**
     * Must be non-null, since getText, getTime, getCount, compareTo and toString all dereference
     * it without a check.
     */
    private final SimbaIndexRecord record;
    private final String query;
    /**
     * Not final and may be null; getMessage returns whatever was passed to the constructor.
     */
    private MessageItemTable message;

    public MsgIndexRecord(SimbaIndexRecord record, String query, MessageItemTable message){
        this.record = record;
        this.query = query;
        this.message = message;
    }

    public String getText(){
        return record.content;
    }

    public long getTime(){
        return record.time;
    }

    public int getCount(){
        return record.count;
    }

    public String getQuery(){
        return query;
    }

    public SimbaIndexRecord getRecord() {
        return record;
    }

    public MessageItemTable getMessage(){
        if(message == null) {

        }

        return message;
    }

    @Override
    public int compareTo(MsgIndexRecord msgIndexInfo) {
        // This compares the other record's time with this record's, so later times sort ahead of earlier
        // ones.
        return Long.compare(msgIndexInfo.record.time, this.record.time);
    }

    @Override
    public String toString() {
        return record.toString();
    }
}
