package com.BriteTor.tommsframework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local media settings of the meeting: speaker and microphone gain and mute, whether the camera's
 * video is sent, and whether the user guide was shown. Values are kept in the framework's
 * preferences, so they last from one meeting to the next.
 */
public class MediaManager {
	private static final String KEY_GUIDE_SHOWN = "guide_shown";
	private static final String KEY_VIDEO_SEND = "video_send";
	private static final String KEY_SPEAKER_VOLUME = "speaker_volume";
	private static final String KEY_MIC_VOLUME = "mic_volume";

	private static MediaManager instance;

	private Context context;
	private boolean guideShown = false;
	private boolean videoSendEnabled = true;
	private final Gain speaker = new Gain(KEY_SPEAKER_VOLUME, 1.0f);
	private final Gain mic = new Gain(KEY_MIC_VOLUME, 1.0f);

	/**
	 * One gain (0..1) with its mute flag. Pausing and resuming the stream is left to the screen
	 * that plays or records it.
	 */
	public class Gain implements AudioController.AudioCallback {
		private final String key;
		private float volume;
		private boolean muted = false;

		Gain(String key, float volume) {
			this.key = key;
			this.volume = volume;
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onResume() {
		}

		@Override
		public synchronized float getVolume() {
			return volume;
		}

		@Override
		public synchronized void setVolume(float volume) {
			this.volume = Math.max(0f, Math.min(1f, volume));
			SharedPreferences prefs = prefs();
			if (prefs != null) {
				prefs.edit().putFloat(key, this.volume).apply();
			}
		}

		@Override
		public synchronized void setMuted(boolean muted) {
			this.muted = muted;
		}

		@Override
		public synchronized boolean isMuted() {
			return muted;
		}
	}

	public static synchronized MediaManager getInstance() {
		if (instance == null) {
			instance = new MediaManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context == null ? null : context.getSharedPreferences(SettingsReader.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void initContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		SharedPreferences prefs = prefs();
		guideShown = prefs.getBoolean(KEY_GUIDE_SHOWN, false);
		videoSendEnabled = prefs.getBoolean(KEY_VIDEO_SEND, true);
		speaker.volume = prefs.getFloat(KEY_SPEAKER_VOLUME, 1.0f);
		mic.volume = prefs.getFloat(KEY_MIC_VOLUME, 1.0f);
	}

	public boolean isGuideShown() {
		return guideShown;
	}

	public void setGuideShown(boolean shown) {
		guideShown = shown;
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			prefs.edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply();
		}
	}

	public boolean isVideoSendEnabled() {
		return videoSendEnabled;
	}

	public void setVideoSendEnabled(boolean enabled) {
		videoSendEnabled = enabled;
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			prefs.edit().putBoolean(KEY_VIDEO_SEND, enabled).apply();
		}
	}

	public Gain getSpeakerGain() {
		return speaker;
	}

	public Gain getMicGain() {
		return mic;
	}

	/** Playback gain. */
	public float getVolume() {
		return speaker.getVolume();
	}

	/** Whether playback is muted. */
	public boolean isMuted() {
		return speaker.isMuted();
	}

	/** Gain applied to captured audio before it is sent: 0 while the microphone is muted. */
	public float getSendVolume() {
		return mic.isMuted() ? 0f : mic.getVolume();
	}
}
