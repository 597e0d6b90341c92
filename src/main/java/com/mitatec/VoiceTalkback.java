/*
 * Logs each call through Logger.i and then delegates to VMsg, returning VMsg's result unchanged. A
 * recording runs from begin_record to end_record, with volume and wave data polled while it runs.
 * Playback loads a file, runs, stops or seeks, and then unloads. is_playing is the only method
 * that reads the private player state, and it maps that state to a boolean.
 */
package com.mitatec;

import com.vmsg.VMsg;

import io.dcloud.common.adapter.util.Logger;

public class VoiceTalkback {
	public static int begin_record( String file_path )
	{
		Logger.i("begin_record:"+file_path);
		// The log line includes the full file path.
		return  VMsg.begin_record(file_path);
	}

	public static int end_record()
	{
		Logger.i("end_record");
		return  VMsg.end_record();
	}
	
	public static boolean is_recording()
	{
		Logger.i("is_recording");
		return  VMsg.is_recording();
	}
	
	public static int get_record_volume()
	{
		Logger.i("get_record_volume");
		return  VMsg.get_record_volume();
	}

	public static int get_record_data( short[] wave, int size )
	{
		Logger.i("get_record_data");
		// Fills the caller's wave array with up to size samples. The meaning of the return value
		// is defined by VMsg.
		return  VMsg.get_record_data(wave, size);
	}
	
	//实现 播放 录音文件 需要的方法
	public static int player_load(String file_path)
	{
		Logger.i("player_load");
		return VMsg.player_load(file_path);
	}
	public static void player_unload()
	{
		Logger.i("player_unload");
		VMsg.player_unload();
	}
	public static int player_get_length()
	{
		Logger.i("player_get_length");
		return VMsg.player_get_length();
	}
	public static int player_get_position()
	{
		Logger.i("player_get_position");
		return VMsg.player_get_position();
	}
	public static int player_set_position(int pos_ms)
	{
		Logger.i("player_set_position");
		// The position is in milliseconds, as the parameter name pos_ms states.
		return VMsg.player_set_position(pos_ms);
	}
	public static int player_run()
	{
		Logger.i("player_run");
		return VMsg.player_run();
	}
	public static int player_stop()
	{
		Logger.i("player_stop");
		return VMsg.player_stop();
	}
	/**
	 * This is private, so callers must use is_playing instead.
	 */
	private static int player_get_state()
	{
		Logger.i("player_get_state");
		return VMsg.player_get_state();
	}
	public static int player_get_wave(short[] wave, int size, int step)
	{
		Logger.i("player_get_wave");
		return VMsg.player_get_wave(wave, size, step);
	}
	public static boolean is_playing()
	{
		Logger.i("is_playing");
		// Only state 2 counts as playing. Every other state value returns false.
		return (VoiceTalkback.player_get_state() == 2);
	}
	public static int get_length()
	{
		Logger.i("get_length");
		// Returns the same value as player_get_length; only the log tag differs.
		return VMsg.player_get_length();
	}
}
