/*
 * Process-wide video and audio encoding settings held in static fields with built-in defaults.
 * loadFromContext overwrites the codec choice, size, bitrate and frame rate from the app's
 * resources, and falls back to the same defaults for any missing entry. Until it runs, the getters
 * return the defaults; audio channels are not loaded and stay 2.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.content.res.Resources;

public class VideoConfig {

	private static boolean useOpus = false;

	private static int videoWidth = 640;
	private static int videoHeight = 480;
	/**
	 * 200 × 1024 = 204800.
	 */
	private static int videoBitrate = 200 * 1024;
	private static int videoFramerate = 15;
	private static int audioChannels = 2;

	public static boolean isUseOpus() {
		return useOpus;
	}

	public static int getVideoWidth() {
		return videoWidth;
	}

	public static int getVideoHeight() {
		return videoHeight;
	}

	public static int getVideoBitrate() {
		return videoBitrate;
	}

	public static int getVideoFramerate() {
		return videoFramerate;
	}

	public static int getAudioChannels() {
		return audioChannels;
	}

	/**
	 * A missing resource id raises NotFoundException, which is caught so the default is returned;
	 * readIntResource below works the same way.
	 */
	private static boolean readBooleanResource(Resources res, int id,
			boolean defaultValue) {
		boolean ret = defaultValue;
		try {
			ret = res.getBoolean(id);
		} catch (Resources.NotFoundException e) {
		}
		return ret;
	}

	private static int readIntResource(Resources res, int id, int defaultValue) {
		int ret = defaultValue;
		try {
			ret = res.getInteger(id);
		} catch (Resources.NotFoundException e) {
		}
		return ret;
	}

	public static void loadFromContext(Context context) {
		Resources res = context.getResources();
		useOpus = readBooleanResource(res, R.bool.use_opus, false);
		videoWidth = readIntResource(res, R.integer.video_encode_width, 640);
		videoHeight = readIntResource(res, R.integer.video_encode_height, 480);
		videoBitrate = readIntResource(res, R.integer.video_encode_bitrate,
				200 * 1024);
		videoFramerate = readIntResource(res, R.integer.video_encode_framerate,
				15);
	}
}
