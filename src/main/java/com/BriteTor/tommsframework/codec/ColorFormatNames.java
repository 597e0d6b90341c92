package com.BriteTor.tommsframework.codec;

import android.media.MediaCodecInfo;

/**
 * Readable names of MediaCodec color formats, for the log.
 */
public class ColorFormatNames {
	public static String getName(int colorFormat) {
		switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
				return "YUV420Planar";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				return "YUV420PackedPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				return "YUV420SemiPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
				return "YUV420PackedSemiPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
				return "TI_YUV420PackedSemiPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
				return "QCOM_YUV420SemiPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
				return "YUV420Flexible";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface:
				return "Surface";
			default:
				return "0x" + Integer.toHexString(colorFormat);
		}
	}
}
