/*
 * Connects the microphone and speaker to native code identified by a handle, using two worker
 * threads. open() stores the handle and sets running_, then starts a record thread and a play
 * thread. The record thread reads 16-bit mono frames at 32 kHz from AudioRecord and passes each
 * full frame to native_audio_record. The play thread polls native_audio_poll and writes what it
 * returns to AudioTrack. close() clears running_, joins both threads and releases the devices.
 * Static helpers set the AudioManager mode, the speakerphone and the music stream volume.
 */
package com.mitatec;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Process;

import com.apkfuns.logutils.LogUtils;

public class AudioDevice
{
	static final String TAG = "debug";

	static final int SAMPLE_RATE = 32000;
	/**
	 * Frame size counted in shorts: 320 samples at 32000 Hz is 10 ms of audio. Both threads use
	 * this frame size, and it is also the unit the buffer sizes are rounded to.
	 */
	static final int BUFFER_LEN = 320;

	/**
	 * Set in open() before the threads start, and passed unchanged to every native call.
	 */
	long handle_;

	AudioRecord record_;
	AudioTrack player_;

	Thread record_thread_;
	Thread play_thread_;
	/**
	 * Volatile so that both thread loops see close() clearing the flag.
	 */
	volatile boolean running_ = false;

	static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;

	public static void set_play_volume(AudioManager am, int percent)
	{
		int max_vol = am.getStreamMaxVolume(STREAM_TYPE);
		// Multiplies before dividing so integer division keeps precision: percent 50 with max 15
		// gives 750/100 = 7, while dividing first would give 0.
		int vol = percent*max_vol/100;
		LogUtils.d("SetSpeakerVolume:" + vol + "/" + max_vol);
		am.setStreamVolume(STREAM_TYPE, vol, AudioManager.FLAG_PLAY_SOUND);
	}

	public static void config(Object
/*AudioManager*/ obj_am)
	{
		// The cast throws ClassCastException if the argument is not an AudioManager.
		AudioManager am = (AudioManager)obj_am;
		am.setMode(AudioManager.MODE_NORMAL);
	}

	@TargetApi(11)
	public static void set_handfree(Object
/*AudioManager*/ obj_am, boolean enable)
	{
		AudioManager am = (AudioManager)obj_am;
		// Enabled means normal mode with the speakerphone on; disabled means communication mode
		// with the speakerphone off.
		if(enable)
		{
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(true);
		}
		else
		{
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);

			am.setSpeakerphoneOn(false);
		}
	}


	public boolean open(long handle)
	{
		// A repeated open while running succeeds without replacing the stored handle.
		if(running_)
			return true;
		handle_ = handle;
		// Must be set before the threads start, or their loops would exit at once.
		running_ = true;
		// If recording fails, start_play is skipped. Cleanup calls both stop methods, which skip a
		// thread or device that was never created.
		if(!start_record() || !start_play())
		{
			running_ = false;
			stop_record();
			stop_play();
			return false;
		}
		return true;
	}

	public void close()
	{
		// Clearing the flag first lets both loops end, so the joins below return.
		running_ = false;
		stop_record();
		stop_play();
	}

	boolean start_record()
	{
		try
		{
			int buffersize = AudioRecord.getMinBufferSize(
					SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// Adds a margin, then rounds down to a multiple of 320: a minimum of 2048 gives
			// 2648/320 = 8, so 2560.
			buffersize = (600+buffersize)/BUFFER_LEN * BUFFER_LEN;
			record_ = new AudioRecord(
					MediaRecorder.AudioSource.MIC,
					SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					buffersize);
			LogUtils.d("AudioRecord buffersize=" + buffersize);
			// A constructed recorder can still be uninitialized. Releasing it and setting it to
			// null makes the check below report failure.
			if(record_.getState() != AudioRecord.STATE_INITIALIZED)
			{
				record_.release();
				record_ = null;
				LogUtils.d("AudioRecord getState()!=STATE_INITIALIZED");
			}
		}
		catch (Exception ex)
		{
			record_ = null;
		}
		if(null == record_)
		{
			LogUtils.d("new AudioRecord fail");
			return false;
		}
		record_thread_ = new Thread()
		{
			public void run()
			{
				super.run();
				try
				{
					Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
				}catch(Exception ex)
				{
					LogUtils.d("record_thread setThreadPriority() fail");
				}

				short[] buf = new short[BUFFER_LEN];

				record_.startRecording();

				LogUtils.d("record_thread start");
				while(running_)
				{
					int len = record_.read(buf, 0, BUFFER_LEN);
					// Short reads are dropped, so native code only ever receives full 320-sample
					// frames.
					if(len == BUFFER_LEN)
						native_audio_record(handle_, buf);
				}
				LogUtils.d("record_thread exit");

				// Only stops recording; release happens in stop_record after the join.
				record_.stop();
			}
		};
		record_thread_.start();
		return true;
	}

	boolean start_play()
	{
		try
		{
			int buffersize = AudioTrack.getMinBufferSize(
					SAMPLE_RATE,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// Same rounding with a smaller margin: a minimum of 1600 gives 2000/320 = 6, so 1920.
			buffersize = (400+buffersize)/BUFFER_LEN * BUFFER_LEN;
			LogUtils.d("AudioTrack buffersize=" + buffersize);

			player_ = new AudioTrack(
					STREAM_TYPE,
					SAMPLE_RATE,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					buffersize,
					AudioTrack.MODE_STREAM);

			if(player_.getState() != AudioTrack.STATE_INITIALIZED)
			{
				LogUtils.d("AudioTrack getState()!=STATE_INITIALIZED");
				player_.release();
				player_ = null;
			}
		}
		catch (Exception ex)
		{
			player_ = null;
		}
		if(null == player_)
		{
			LogUtils.d("new AudioTrack fail");
			return false;
		}
		player_.setPlaybackRate(SAMPLE_RATE);
		player_.setStereoVolume(1.0f, 1.0f);

		play_thread_ = new Thread()
		{
			public void run()
			{
				super.run();
				try
				{
					Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				}catch(Exception ex)
				{
					LogUtils.d("play_thread setThreadPriority() fail");
				}

				short[] buf = new short[BUFFER_LEN];
				player_.play();

				LogUtils.d("play_thread start");
				while(running_)
				{
					// Native code fills buf and returns a sample count. Only positive counts are
					// written, and zero or negative loops again straight away.
					int len = native_audio_poll(handle_, buf);
					if(len > 0)
						player_.write(buf, 0, len);
				}
				player_.stop();
				LogUtils.d("play_thread exit");
			}
		};
		play_thread_.start();
		return true;
	}

	void stop_record()
	{
		if(null != record_thread_)
		{
			try
			{
				// Join returns only after running_ is false. If interrupted, the thread reference
				// stays set.
				record_thread_.join();
				record_thread_ = null;
			}
			catch (InterruptedException e)
			{ e.printStackTrace(); }
		}

		// Release happens only in the initialized state; otherwise the field keeps its reference.
		if(null != record_ && AudioRecord.STATE_INITIALIZED == record_.getState())
		{
			record_.release();
			record_ = null;
		}
	}

	void stop_play()
	{
		if(null != play_thread_)
		{
			try
			{
				play_thread_.join();
				play_thread_ = null;
			}
			catch (InterruptedException e)
			{ e.printStackTrace(); }
		}

		if(null != player_ && AudioTrack.STATE_INITIALIZED == player_.getState())
		{
			player_.release();
			player_ = null;
		}
	}

	/**
	 * native_audio_poll supplies playback samples and returns their count. native_audio_record
	 * receives one full frame, and its return value is ignored.
	 */
	static native int native_audio_poll(long handle, short[] pcmBuffer);
	static native int native_audio_record(long handle, short[] pcmBuffer);

}
