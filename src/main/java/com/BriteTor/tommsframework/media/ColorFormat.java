package com.BriteTor.tommsframework.media;

import android.media.MediaCodecInfo;

/**
 * The YUV420 layouts the video encoder can be fed with. YUV420Dynamical stands for "pick one from
 * the encoder's capabilities".
 */
public enum ColorFormat {
	YUV420Dynamical(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible),
	YUV420PLANAR(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar),
	YUV420PACKEDPLANAR(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar),
	YUV420SEMIPLANAR(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar),
	YUV420PACKEDSEMIPLANAR(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar);

	private final int value;

	ColorFormat(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The layout with this MediaCodec color format, or null. */
	public static ColorFormat fromValue(int value) {
		for (ColorFormat f : values()) {
			if (f.value == value) {
				return f;
			}
		}
		return null;
	}
}
