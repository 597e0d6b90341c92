package com.BriteTor.tommsframework.codec;

import android.media.MediaCodecInfo;

import com.BriteTor.tommsframework.media.ColorFormat;

/**
 * A codec picked by MediaCodecManager: the codec, the MIME type it serves and the color format it
 * is configured with, plus the rank it was picked with and, for encoders, the YUV layout that
 * frames must be converted to.
 */
public class CodecWrapper {
	public final MediaCodecInfo codecInfo;
	public final String mimeType;
	public final int colorFormat;
	public final int rank;
	public final ColorFormat layout;

	public CodecWrapper(MediaCodecInfo codecInfo, String mimeType, int colorFormat) {
		this(codecInfo, mimeType, colorFormat, 0, (ColorFormat) null);
	}

	/** layoutHint is not kept: the layout follows the color format. */
	public CodecWrapper(MediaCodecInfo codecInfo, String mimeType, int colorFormat, int rank, int layoutHint) {
		this(codecInfo, mimeType, colorFormat, rank, ColorFormat.fromValue(colorFormat));
	}

	public CodecWrapper(MediaCodecInfo codecInfo, String mimeType, int colorFormat, int rank, ColorFormat layout) {
		this.codecInfo = codecInfo;
		this.mimeType = mimeType;
		this.colorFormat = colorFormat;
		this.rank = rank;
		this.layout = layout;
	}
}
