/*
 * Controls call audio around a native engine: ring tones are loaded from assets into numbered wave
 * slots and played or stopped there, the speaker and Bluetooth SCO route is switched through
 * AudioManager, and incoming calls ring or vibrate according to the system ringer settings. Slots
 * 0, 1 and 2 hold the callout, callin and busy tones, the same numbers as the RING_ constants, so
 * load_rings has to run before any ring is played. While the callout tone plays, on_timer stops it
 * once remote_vad reports true.
 */
package com.dalromex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.provider.Settings;

import cn.calnotra.service.VoipService;

import com.brameto.push.RomUtil;

public class AudioSession {
	
	public static final AudioSession instance = new AudioSession();
	
	public static final int RING_CALLOUT = 0;
	public static final int RING_CALLIN = 1;
	public static final int RING_BUSY = 2;
	
	public static final int MODE_MEDIA = 1;
	public static final int MODE_CALL = 2;
	
	boolean is_callout_ringing = false;
	int mAudioMode = MODE_CALL;/**通话过程中的当前模式，默认是手机拨入模式*/
	
	void load_rings() {
		AssetManager asset_mgr = Phone.CONTEXT.getAssets();
		load_wave(0, asset_mgr, "callout.wav");
		load_wave(1, asset_mgr, "callin.wav");
		load_wave(2, asset_mgr, "busy.wav");
	}
	
	void on_timer() {
		if (is_callout_ringing) {
			// Checked only while the callout tone is flagged; once remote_vad returns true the
			// tone in slot 0 is stopped and the flag cleared, so later ticks do nothing.
			if(remote_vad()) {
				stop_wave(0);
				is_callout_ringing = false;
			}
		}
	}
	
	public boolean play_ring(int type) {
		boolean ret = true;
		// stop_wave(-1), the same call stop_ring uses to end ringing, runs before every ring, so a
		// new tone starts only after the previous one is stopped.
		stop_wave(-1);
		
		switch (type) {
		case RING_CALLOUT:/**拨出*/
			ret = play_wave2(0, 30, 50);
			if (ret) {
				is_callout_ringing = true;
			}
			break;
			
		case RING_CALLIN:/**来电*/
			// The callin case returns true whatever the ringer mode leads to, and only the callout
			// case sets the flag that on_timer watches.
			followSystemSetWhenCallin();
			break;
			
		case RING_BUSY:
			ret = play_wave2(2, 0, 100);
			break;
			
		default:
			// An unknown type returns false, but the stop above has already run.
			ret = false;
		}
		
		return ret;
	}
	
	public void stop_ring() {
		stop_wave(-1);
		is_callout_ringing = false;
	}

	/**
	 * 播放响铃
	 * **/
	public void playCallinRing() {
		play_wave2(1, 30, -1);
	}
	
	static boolean is_bluetooth_connected() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		boolean connected = false;
		if (adapter!=null && adapter.isEnabled()) {
			int result = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
			int result2 = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
			// Connected means either the A2DP or the headset profile is connected; a missing or
			// disabled adapter gives false.
			if(result==BluetoothProfile.STATE_CONNECTED || result2==BluetoothProfile.STATE_CONNECTED) {
				connected = true;
			}
		}
		return connected;
	}
	
	public void set_sound_mode(int mode) {
		mAudioMode = mode;
		// get_sound_mode returns only this stored value, not a state read back from the native
		// side.
		setup_audio_channel(mode);
	}
	
	public int get_sound_mode() {
		return mAudioMode;
	}
	
	public void set_handfree(boolean enabled) {
		AudioManager mgr = (AudioManager) Phone.CONTEXT.getSystemService(Context.AUDIO_SERVICE);
		// SCO is started only when a Bluetooth device is connected; the communication mode and
		// speakerphone flag are set in either case.
		if (is_bluetooth_connected()) {
			mgr.startBluetoothSco();
			mgr.setBluetoothScoOn(true);
		}
		mgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
		mgr.setSpeakerphoneOn(enabled);
	}
	public void closeHandfree(){
		AudioManager mgr = (AudioManager) Phone.CONTEXT.getSystemService(Context.AUDIO_SERVICE);
		// Reverts unconditionally, even when SCO was never started, and puts the audio mode back
		// to MODE_NORMAL.
		mgr.setBluetoothScoOn(false);
		mgr.stopBluetoothSco();
		mgr.setMode(AudioManager.MODE_NORMAL);
		mgr.setSpeakerphoneOn(false);
	}
	
	public void startVibrate() {
		long[] pattern = {100, 200, 300, 400}; // 停止 开启 停止 开启
		VoipService.getVibrator().vibrate(pattern, 1); //从下标1开始循环重复，-1表示不重复
	}
	
	public void cancelVibrate() {
		VoipService.getVibrator().cancel();
	}
	
	/**
	 * 来电时按系统设置响铃或震动
	 * **/
	private void followSystemSetWhenCallin() {
		Context context = Phone.CONTEXT;
		AudioManager mgr = VoipService.getAudioManager();
		// Silent mode does nothing, and any ringer mode other than the three listed falls through
		// with no ring and no vibration.
		switch (mgr.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			startVibrate();
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			play_wave2(1, 30, 100);

			boolean force_vibrate = false;
			// Vibration on top of the ring depends on a ROM-specific setting: one system key for
			// MIUI, a global key for Smartisan and the standard vibrate-when-ringing setting
			// otherwise. A missing key reads as 0, which means no vibration.
			if (RomUtil.isMiui()) {
				if (Settings.System.getInt(context.getContentResolver(), "vibrate_in_normal", 0) == 1) {
					force_vibrate = true;
				}
			} else if (RomUtil.isSmartisan()) {
				if (Settings.Global.getInt(context.getContentResolver(), "telephony_vibration_enabled", 0) == 1) {
					force_vibrate = true;
				}
			} else {
				if (Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 1) {
					force_vibrate = true;
				}
			}

			if (force_vibrate) {
				startVibrate();
			}

			break;
		}
	}

	public static void set_mic_mute(boolean yes) {
		AudioManager mgr = (AudioManager) Phone.CONTEXT.getSystemService(Context.AUDIO_SERVICE);
		mgr.setMicrophoneMute(yes);
	}
	
	public static native void setup_audio_channel(int mode);
	
	public static native int get_channel_state(int channel);
	
	public static native void set_playout_mute(boolean yes);
	public static native boolean is_playout_mute();
	
	public static native void set_record_mute(boolean yes);
	public static native boolean is_record_mute();
	
	public static native boolean play_wave2(int channel, int volume, int loop);
	public static native void stop_wave(int channel);
	
	public static native boolean remote_vad();
	
	public static native boolean load_wave(int slot, String filename);
	public static native boolean load_wave(int slot, AssetManager ass, String assetname);
	public static native void unload_wave(int slot);
	
	public static native boolean mic_test();
}
