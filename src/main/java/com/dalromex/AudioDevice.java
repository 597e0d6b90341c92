/*
 * Keeps one shared pair of playback and recorder channels, opened or reset together or with the
 * recorder on its own. setPlaybackVolume maps a 0–100 level onto the music stream's own volume
 * range.
 */
package com.dalromex;

import android.content.Context;
import android.media.AudioManager;

public class AudioDevice {
	
	public static final AudioDevice instance = new AudioDevice();
	
	Playback mPlayback = new Playback();
	Recorder mRecorder = new Recorder();
	
	/**
	 * create playback and recorder channels
	 */
	public boolean open_all() {
		// The && short-circuits, so if playback fails to start the recorder is never started and
		// false is returned.
		return mPlayback.start() && mRecorder.start();
	}
	
	public void close_all() {
		mPlayback.reset();
		mRecorder.reset();
	}
	
	public boolean open_mic() {
		return mRecorder.start();
	}
	
	public void close_mic() {
		mRecorder.reset();
	}
	
	public static void setPlaybackVolume(int vol) {
		AudioManager mgr = (AudioManager) Phone.CONTEXT.getSystemService(Context.AUDIO_SERVICE);
		int maxVol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		int scale_vol = 0;
		if (vol<=0) {
			scale_vol = 0;
		} else if (vol>=100) {
			scale_vol = maxVol;
		} else {
			// Integer scaling truncates: with a stream maximum of 15, vol 50 gives 750/100 = 7.
			scale_vol = (vol*maxVol)/100;
		}
		
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC,
									scale_vol,
									0);
	}
		
	static native void native_playback_read(short[] buff, int bytes);
	static native void native_recorder_write(short[] buff, int bytes);
	
}
