/*
 * Gson bean for an offline file message. SerializedName maps the JSON keys file_name, down_url,
 * md5, file_size and fid onto the fields, and op_code matches its own field name. Serializable
 * lets the whole bean be passed between components.
 */
package cn.calnotra.im.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfflineFileMsgBodyBean implements Serializable {

    @SerializedName("file_name")
    public String filename;
    @SerializedName("down_url")
    public String filepath;
    @SerializedName("md5")
    public String fileMd5;
    @SerializedName("file_size")
    public long filesize = 0;
    public int op_code;
    @SerializedName("fid")
    public String fid;
    @Expose
    public String msgid;
    @Expose
    public String url;

    @Expose
    public boolean loadFail = false;


    public OfflineFileMsgBodyBean() {
    }
}
