/*
 * Saves an audio or video call to the call log through CallLogHelper, choosing "in", "out" or
 * "miss" from whether the call was incoming and connected.
 */
package cn.calnotra.manager;

import cn.calnotra.db.CallLogHelper;

public class VoipManager {

    /**
     * 保存音视频通话记录
     */
    public static void saveCallRecordToDB(final String currentPhoneNum, final String name, boolean isIncoming, boolean isConnected, long duration, String param, boolean isVideocall) {
        if (isConnected) {
            if (isIncoming) {
                CallLogHelper.saveCallRecord(currentPhoneNum, name, duration, "in", param, isVideocall);
            } else {
                CallLogHelper.saveCallRecord(currentPhoneNum, name, duration, "out", param, isVideocall);
            }
        } else {
            if (isIncoming) {
                CallLogHelper.saveCallRecord(currentPhoneNum, name, duration, "miss", param, isVideocall);
            } else {
                // An outgoing call that never connected is stored as "out" with duration forced to
                // 0, while a missed incoming call keeps the given duration.
                CallLogHelper.saveCallRecord(currentPhoneNum, name, 0, "out", param, isVideocall);
            }
        }
    }

}
