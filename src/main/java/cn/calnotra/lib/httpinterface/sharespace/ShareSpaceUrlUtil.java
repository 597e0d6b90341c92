/*
 * Constant servlet path suffixes for shared-space requests, holding no state or logic.
 */
package cn.calnotra.lib.httpinterface.sharespace;

public class ShareSpaceUrlUtil {
	public static final String PATH = "/SharingSpaceServlet";
	public static final String ALLPATH = "/mySharingSpaceServlet";
	public static final String UPLOADFILE_PATH = "/getSpaceServerUploadFileUrl";
	public static final String DEL_PATH = "/UpAttach";
}
