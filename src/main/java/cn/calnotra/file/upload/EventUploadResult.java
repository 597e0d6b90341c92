/*
 * Plain value object that uploadH5FileSimple's listener posts on the EventBus, carrying success,
 * file URL or path, name, caller flag and code.
 */
package cn.calnotra.file.upload;

public class EventUploadResult {
	public boolean isSuccess = false;
	public String name = "";
	public String fileUrl;
	public int code = 0;
	public String flag;
	
	public EventUploadResult(boolean isSuccess,String fileUrl,String name,String flag, int code){
		this.isSuccess = isSuccess;
		this.fileUrl = fileUrl;
		this.name = name;
		this.code = code;
		this.flag = flag;
	}
	
}
