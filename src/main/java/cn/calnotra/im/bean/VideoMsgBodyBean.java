/*
 * Holds a video message's data for Gson, through the SerializedName keys, and for Parcel transfer
 * between components. writeToParcel and the Parcel constructor walk the same seven fields in the
 * same order: id, videoUrl, imageUrl, duration, fileSize, fileName, downfileUrl.
 */
package cn.calnotra.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 视频消息的内容。JSON 键与 VideoTalkMessageBody 相同（url、img、time、file_size），另有 id、文件名和下载地址。
 */
public class VideoMsgBodyBean implements Parcelable {

    /** 消息id */
    public String id;
    /** 视频地址：发送前为本地路径，上传后为服务器地址 */
    @SerializedName("url")
    public String videoUrl;
    /** 缩略图地址 */
    @SerializedName("img")
    public String imageUrl;
    /** 时长（秒） */
    @SerializedName("time")
    public long duration;
    /**
     * The file size sits under the JSON key file_size. The id field has no annotation, so Gson
     * maps it under its field name.
     */
    @SerializedName("file_size")
    public long fileSize;
    @SerializedName("file_name")
    public String fileName;
    /** 下载地址 */
    @SerializedName("down_url")
    public String downfileUrl;

    public VideoMsgBodyBean() {
    }

    /**
     * Strings and longs are read back in write order. A new field must go in at the same position
     * here and in writeToParcel.
     */
    protected VideoMsgBodyBean(Parcel in) {
        id = in.readString();
        videoUrl = in.readString();
        imageUrl = in.readString();
        duration = in.readLong();
        fileSize = in.readLong();
        fileName = in.readString();
        downfileUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(videoUrl);
        dest.writeString(imageUrl);
        dest.writeLong(duration);
        dest.writeLong(fileSize);
        dest.writeString(fileName);
        dest.writeString(downfileUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoMsgBodyBean> CREATOR = new Creator<VideoMsgBodyBean>() {
        @Override
        public VideoMsgBodyBean createFromParcel(Parcel in) {
            return new VideoMsgBodyBean(in);
        }

        @Override
        public VideoMsgBodyBean[] newArray(int size) {
            return new VideoMsgBodyBean[size];
        }
    };
}
