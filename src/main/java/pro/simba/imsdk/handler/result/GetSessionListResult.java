/*
 * Returns recent sessions and fix-stick entries, each paired with its own long update time, on top
 * of BaseResult. No field has an initializer, so both lists read null and both times read 0 until
 * set.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.FixStickInfo;
import pro.simba.imsdk.types.RecentSessionInfo;

public class GetSessionListResult extends BaseResult {
    ArrayList<RecentSessionInfo> sessionList;
    private long updateTimestamp;
    private long fixStickUpdateTime;
    ArrayList<FixStickInfo> fixStickList;


    /**
     * Reads the same updateTimestamp field as getUpdateTimestamp. Either getter sees a value
     * stored by either setter.
     */
    public long getTimestamp() {
        return updateTimestamp;
    }

    /**
     * Writes updateTimestamp, the same field setUpdateTimestamp writes. With two names for one
     * value, a later call to either setter overwrites the earlier one.
     */
    public void setTimestamp(long timestamp) {
        this.updateTimestamp = timestamp;
    }

    public ArrayList<RecentSessionInfo> getSessionList() {
        return sessionList;
    }

    public void setSessionList(ArrayList<RecentSessionInfo> sessionList) {
        this.sessionList = sessionList;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public long getFixStickUpdateTime() {
        return fixStickUpdateTime;
    }

    public void setFixStickUpdateTime(long fixStickUpdateTime) {
        this.fixStickUpdateTime = fixStickUpdateTime;
    }

    public ArrayList<FixStickInfo> getFixStickList() {
        return fixStickList;
    }

    public void setFixStickList(ArrayList<FixStickInfo> fixStickList) {
        this.fixStickList = fixStickList;
    }
}
