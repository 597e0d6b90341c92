/*
 * Carries a video intercom message: a media URL, a thumbnail, a duration and a file size, added to
 * what ContentMessageBody already holds. The nested Builder gathers these values through chained
 * setters, and build(mid) copies them into a new body, supplying a generated id and a SystemClock
 * time when none were given. toMessage turns the body back into JSON by adding its four fields to
 * the object the parent class produces.
 */
package cn.calnotra.im.protocol;

import android.os.SystemClock;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.TextUtil;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视波对讲
 */
public class VideoTalkMessageBody extends ContentMessageBody {

    public static final String FILE_SIZE = "file_size";
    public static final String URL = "url";
    public static final String IMG = "img";
    public static final String TIME = "time";

    /**
     * 消息内容-url
     */
    public String url;
    /**
     * 消息缩略图
     */
    public String img;
    /**
     * 内容时长
     */
    public long time;

    @SerializedName(FILE_SIZE)
    public long fileSize;

    @Override
    public JSONObject toMessage() {
        JSONObject obj = super.toMessage();

        // A JSONException is only printed, so the caller still gets the object with whatever keys
        // were added before the failure.
        try {

            obj.put(URL, url);// 消息内容-url
            obj.put(IMG, img);// 消息缩略图
            obj.put(TIME, time);// 内容时长
            obj.put(FILE_SIZE, fileSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * VideoTalkMessageBody Builder
     */
    public static class Builder extends MessageBody.Builder {

        public String url;

        public String img;

        public long time;

        public long file_size;

        @Override
        public Builder setSender(String sender) {
            super.setSender(sender);
            return this;
        }

        @Override
        public Builder setMid(String mid) {
            super.setMid(mid);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImg(String img) {
            this.img = img;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.file_size = fileSize;
            return this;
        }

        /**
         * The id comes from the mid argument; an empty or null one is replaced by a generated id.
         */
        public VideoTalkMessageBody build(String mid) {

            VideoTalkMessageBody vtm = new VideoTalkMessageBody();
            vtm.mid = mid;

            if (TextUtil.isEmpty(vtm.mid)) {
                vtm.mid = GeneratorMsgIdUtil.generator();
            }

            vtm.img = img;

            // A zero time counts as unset; the replacement is also written back to the builder's
            // own field, so a later build on the same builder reuses it.
            if (time == 0) {
                time = SystemClock.currentThreadTimeMillis();
            }
            vtm.time = time;
            vtm.url = url;
            vtm.fileSize = file_size;
            return vtm;
        }

    }

}
