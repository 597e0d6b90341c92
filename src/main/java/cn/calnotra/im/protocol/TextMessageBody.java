/*
 * A Parcelable pair of display content and JSON message body, passed between components when
 * forwarding or sharing. Both fields are written and read in the same order.
 */
package cn.calnotra.im.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 转发、分享时传递的文本（或图片）消息：content 为显示的内容，bodyContent 为消息体（JSON）。
 */
public class TextMessageBody implements Parcelable {

    public String content;
    public String bodyContent;

    public TextMessageBody() {
    }

    /**
     * Reads content, then bodyContent, mirroring writeToParcel; either may be null.
     */
    protected TextMessageBody(Parcel in) {
        content = in.readString();
        bodyContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(bodyContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextMessageBody> CREATOR = new Creator<TextMessageBody>() {
        @Override
        public TextMessageBody createFromParcel(Parcel in) {
            return new TextMessageBody(in);
        }

        @Override
        public TextMessageBody[] newArray(int size) {
            return new TextMessageBody[size];
        }
    };
}
