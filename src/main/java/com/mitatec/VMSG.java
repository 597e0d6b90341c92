/*
 * Exposes static native entry points into the VMSG library, loaded when the class initializes, for
 * recording, playing and measuring voice message files by path.
 */
package com.mitatec;

public class VMSG
{
	//语言消息接口
	//录制消息，参数是录制的路径
	protected native static int begin_record(String path);
	//结束录制消息
	protected native static int end_record();

	//播放消息，参数是要播放的文件路径
	protected native static int begin_play(String path);
	//结束播放
	protected native static void end_play();

	//获取录音的音量
	protected native static int get_record_volume();

	//查找语音文件的长度
	protected native static int get_length(String path);


	protected native static boolean is_recording();

	protected native static boolean is_playing();

	static{ System.loadLibrary("VMSG"); }
}
