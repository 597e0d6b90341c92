/*
 * Carries one file's id, name, local path, network URL, request id, byte size and type code
 * through an Android Parcel, so it can be passed between components.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFileInfo implements Parcelable {

	public static final int LOCAL_FILE = 1;
	public static final int OFFLINE_FILE = 2;

	/**
	 * Reads fields in the exact order writeToParcel writes them, with fileType last; reordering
	 * either side shifts every field after the change.
	 */
	public static final Parcelable.Creator<UploadFileInfo> CREATOR = new Creator() {
		@Override
		public UploadFileInfo createFromParcel(Parcel source) {
			UploadFileInfo item = new UploadFileInfo();
			item.fileid = source.readLong();
			item.fileName = source.readString();
			item.filePath = source.readString();
			item.fileUrl = source.readString();
			item.requestid = source.readString();
			item.fileSize = source.readLong();
			item.fileType = source.readInt();
			return item;
		}

		@Override
		public UploadFileInfo[] newArray(int size) {
			return new UploadFileInfo[size];
		}
	};

	public int fileType;// 离线文件  本地文件
	public long fileid;// 文件id
	public String fileName;// 文件名称
	public String filePath;// 文件本地路径
	public String fileUrl;// 文件的网络路径
	public String requestid;// 文件请求id
	public long fileSize;// 文件大小，以字节为单位
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract with createFromParcel above.
		dest.writeLong(fileid);
		dest.writeString(fileName);
		dest.writeString(filePath);
		dest.writeString(fileUrl);
		dest.writeString(requestid);
		dest.writeLong(fileSize);
		dest.writeInt(fileType);;
	}
	
}
