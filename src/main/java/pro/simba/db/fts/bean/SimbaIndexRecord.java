/*
 * Carries one search hit: its session id and type, a timestamp, a match count, the content text
 * and an untyped doc object, with two text forms for logging.
 */
package pro.simba.db.fts.bean;

import pro.simba.imsdk.types.SessionType;

public class SimbaIndexRecord {
    public static final long TYPE_MSG = 65536 ;
    public int sessionId;
    public SessionType sessionType;
    public long time;
    public int count;
    public String content;
    public Object doc;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(toBriefString());
        builder.append(" content ");
        builder.append(content);
        return builder.toString();
    }

    /**
     * sessionType must be set before this or toString runs, because getValue is called on it
     * without a null check; content may be null and then prints as "null".
     */
    public String toBriefString(){
        StringBuilder builder = new StringBuilder();
        builder.append("SessionType ");
        builder.append(sessionType.getValue());
        builder.append(" sessionId ");
        builder.append(sessionId);
        builder.append(" time ");
        builder.append(time);
        builder.append(" count ");
        builder.append(count);
        return builder.toString();
    }
}
