/*
 * Keeps an audio mode, music by default, and routes Android audio for it. set_audio_mode passes a
 * changed mode on to native code. set_handfree picks the AudioManager mode and speaker state from
 * that mode and from whether a Bluetooth A2DP or headset device is connected. set_mic_mute only
 * toggles the microphone mute.
 */
package com.belnovik.av;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

public class AudioConfig {
    Context mContext;
    int mMode;

    public static final int AUDIO_MODE_MUSIC = 1;
    public static final int AUDIO_MODE_VOIP = 2;

    public AudioConfig(Context ctx) {
        mMode = AUDIO_MODE_MUSIC;
        mContext = ctx;
    }

    /**
     * Calls with the current mode are dropped, so the native side only hears about changes.
     */
    public void set_audio_mode(int mode) {
        if (mMode != mode) {
            mMode = mode;
            native_set_audio_mode(mMode);
        }
    }

    /**
     * A missing or disabled adapter counts as not connected.
     */
    static boolean is_bluetooth_connected() {
        boolean ret = false;
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba != null && ba.isEnabled()) {
            int a2dp = ba.getProfileConnectionState(BluetoothProfile.A2DP);
            int headset = ba.getProfileConnectionState(BluetoothProfile.HEADSET);
            if (a2dp == BluetoothProfile.STATE_CONNECTED || headset == BluetoothProfile.STATE_CONNECTED) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Bluetooth wins: SCO is started and communication mode is used whatever handfree says. Only
     * handfree in music mode without Bluetooth selects MODE_NORMAL. Speakerphone always follows
     * handfree.
     */
    public void set_handfree(boolean handfree) {
        AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        int mode_bluetooth = AudioManager.MODE_IN_COMMUNICATION;
        if (is_bluetooth_connected()) {
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
            mode_bluetooth = AudioManager.MODE_IN_COMMUNICATION;
        } else if (handfree && mMode == AUDIO_MODE_MUSIC) {
            mode_bluetooth = AudioManager.MODE_NORMAL;
        }
        am.setMode(mode_bluetooth);
        am.setSpeakerphoneOn(handfree);
    }

    public void set_mic_mute(boolean mute) {
        AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        am.setMicrophoneMute(mute);
    }

    static native void native_set_audio_mode(int mode);
}
