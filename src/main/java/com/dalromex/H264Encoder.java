/*
 * Encodes camera NV21 frames to H.264 with MediaCodec. open builds and starts an encoder for a
 * packed resolution (width<<16|height) and starts a thread that drains encoded output to the
 * Callback. offer_nv21 converts each frame to the encoder's input layout and queues it from the
 * caller's thread. close stops and joins that thread before releasing the codec, so the loop never
 * uses a released codec. If a semi-planar setup fails, the encoder falls back to planar input, and
 * that choice carries over to later opens.
 */
package com.dalromex;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;

import java.nio.ByteBuffer;

public class H264Encoder {
	final static String TAG = "debug";

	final static int Fps = 30;
	final static int Duration = 1000*1000/Fps;

	public interface Callback {
		void onH264Encoded(ByteBuffer buf, int w, long delay_ms);
	}

	MediaCodec mCodec = null;
	Callback mCB = null;

	Thread mThread = null;
	/**
	 * volatile so the drain thread sees the stop request that stop_thread writes.
	 */
	volatile boolean mRunning = false;
	boolean mError = false;

	int mResolution = 0;
	int mInputFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
	int mFrameLen = 0;

	private void start_thread() {
		mThread = new Thread(){
			@Override
			public void run() {
				super.run();

				loop();

				Log.v(TAG, "H264Encoder thread exit.");
			}
		};
		mRunning = true;
		mThread.start();
	}
	private void stop_thread() {
		mRunning = false;
		try {
			mThread.join();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		mThread = null;
	}

	public void close() {
		if (mRunning) stop_thread();
		if (mCodec!=null) {
			mCodec.release();
			mCodec = null;
		}
		mResolution = 0;
	}

	public int getResolution() {
		return mResolution;
	}

	/**
	 * For 640x480: size = 307200>>8 = 1200 and br = 3500/4800 ≈ 0.729, giving about 875000 + 1000
	 * = 876000 bit/s. br is floored at 0.2 once size exceeds 13900.
	 */
	private static int compute_bitrate(int outputWidth, int outputHeight) {
		int size = outputWidth * outputHeight >> 8;

		float br = 3500f/(size+3600);
		if (br<0.2f) br = 0.2f;

		return (int)(size*br*1000) + 1000;
	}

	private MediaCodec new_codec(int width, int height, int format) {
		MediaCodec codec = null;
		int bitrate = compute_bitrate(width, height);

		try {
			codec = MediaCodec.createEncoderByType("video/avc");

			MediaFormat mf = MediaFormat.createVideoFormat("video/avc", width, height);
			mf.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			mf.setInteger(MediaFormat.KEY_FRAME_RATE, Fps);
			mf.setInteger(MediaFormat.KEY_COLOR_FORMAT, format);
			// MediaFormat reads this interval in seconds, so a sync frame comes at least every 3
			// seconds.
			mf.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
			codec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

		} catch (Exception ex) {
			if (codec!=null) {
				codec.release();
			}
			codec = null;
			ex.printStackTrace();
		}

		return codec;
	}

	public boolean open(int resolution, Callback cb) {
		if (cb == null) return false;

		// Asking for the resolution already open returns true without touching the codec or taking
		// the new callback.
		if (resolution == mResolution) return true;
		close();
		mError = false;

		int width = resolution>>16;
		// Unpacking 41943520 gives width 640 and height 480.
		int height = resolution&0xFFFF;

		if (width<16 || height<16) return false;

		boolean success = false;

		do {
			mCodec = new_codec(width, height, mInputFormat);
			if (mCodec == null) {
				// fall back to planar YUV420 input
				if (mInputFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
					mInputFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
					mCodec = new_codec(width, height, mInputFormat);
				}

				if (mCodec == null) {
					break;
				}
			}

			mCB = cb;
			mResolution = resolution;
			// Byte count of a 4:2:0 frame: 640x480 gives 640*(480+240) = 460800.
			mFrameLen = width*(height + height/2);

			mCodec.start();

			start_thread();

			success = true;

		} while (false);

		return success;
	}

	public boolean offer_nv21(byte[] nv21, long pts_ms, boolean force_I) {
		if (!mRunning) return false;
		if (mError) return false;

		if (mInputFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
			// The same array is copied into the codec below, so after this call it holds the frame
			// in the converted layout.
			native_nv21_to_yuv420sp(nv21, mResolution);
		} else {
			native_nv21_to_yuv420p(nv21, mResolution);
		}

		try {
			if (force_I) {
				// Ask the codec to encode the next frame as a sync frame.
				Bundle params = new Bundle();
				params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
				mCodec.setParameters(params);
			}

			// A timeout of -1 blocks until an input buffer is free.
			int index = mCodec.dequeueInputBuffer(-1);

			if (index>=0)
			{
				ByteBuffer input = mCodec.getInputBuffers()[index];

				input.clear();
				input.put(nv21, 0, mFrameLen);

				// Converts the caller's milliseconds to the microseconds MediaCodec expects.
				mCodec.queueInputBuffer(index, 0, mFrameLen, 1000*pts_ms, 0);

				return true;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		return false;
	}

	private void loop() {
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

		while (mRunning) {
			try {
				// The 50 ms timeout makes the loop recheck mRunning regularly, so the join in
				// stop_thread returns.
				int index = mCodec.dequeueOutputBuffer(info, 50000);

				if (index >= 0) {
					// The buffer is released as soon as the callback returns, so the callback must
					// use or copy the bytes before then; the last argument is the presentation
					// time in ms.
					mCB.onH264Encoded(mCodec.getOutputBuffers()[index], info.size, info.presentationTimeUs/1000L);

					mCodec.releaseOutputBuffer(index, false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					// A short pause after an error keeps the loop from spinning.
					Thread.sleep(2);
				} catch (InterruptedException ignored) {
				}
			}
		}
	}

	static native void native_nv21_to_yuv420p(byte[] nv21, int resolution);
	static native void native_nv21_to_yuv420sp(byte[] nv21, int resolution);

}
