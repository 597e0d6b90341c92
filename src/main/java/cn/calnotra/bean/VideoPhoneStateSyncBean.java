/*
 * Serializable holder for two ints, op_code and video_id, readable both as public fields and
 * through matching getters and setters.
 */
package cn.calnotra.bean;

import java.io.Serializable;

public class VideoPhoneStateSyncBean implements Serializable {
    public int op_code;
    public int video_id;

    public int getOp_code() {
        return op_code;
    }

    public void setOp_code(int op_code) {
        this.op_code = op_code;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }
}
