/*
 * Integer codes for a message's send state. Upload and download failures are numbered from 11,
 * apart from the basic states 0 to 2.
 */
package cn.calnotra.bean;

public class MessageSendStatus
{
	
	/**
	 * 成功
	 */
	public final static int SEND_MSG_SUCCEE = 0;

	public final static int SENDMSGFAIL = 1;

	public final static int SENDMSGING = 2;
	
	/**
	 * 上传图片失败
	 */
	public final static int UPLOADIMAGEFAIL=11;
	
	/**
	 * 文件上传失败
	 */
	public final static int UPLOADFILEFAIL=12;
	
	/**
	 * 文件下载失败
	 */
	public final static int DOWNLOADFILEFAIL=13;
	
}
