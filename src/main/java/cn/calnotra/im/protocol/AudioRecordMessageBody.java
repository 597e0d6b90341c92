/*
 * Message body for an audio recording. It adds the recording's time and url to the content JSON
 * that ContentMessageBody produces, and its Builder creates a body from those two values.
 */
package cn.calnotra.im.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecordMessageBody extends ContentMessageBody {
    public int time;
    public String url;

    public static final String TIME = "time";
    public static final String URL = "url";

    public AudioRecordMessageBody() {
    }

    @Override
    public JSONObject toMessage() {
        // Starts from the parent's object, so a content array is present whenever contentMap holds
        // items. time is always written; org.json drops the url key when url is null.
        JSONObject message = super.toMessage();
        try {
            message.put(TIME, time);
            message.put(URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }


    public static class Builder extends MessageBody.Builder {
        public int time;
        public String url;

        public Builder setTime(int time) {
            this.time = time;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public AudioRecordMessageBody build(String mid) {
            AudioRecordMessageBody audioTalkMessage = new AudioRecordMessageBody();
            audioTalkMessage.time = time;
            audioTalkMessage.url = url;
            return audioTalkMessage;
        }
    }
}
