/*
 * Wraps a MediaCodec H.264 decoder that renders straight to a Surface. Init creates or
 * reconfigures the codec for a size, offer queues one encoded frame with its own increasing
 * timestamp, and render releases at most one decoded frame to the surface. The size is packed into
 * one int as width<<16|height, and 0 means not initialised.
 */
package com.dalromex;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public class H264Decoder {
        	
	final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
	
	MediaCodec mCodec = null;
	int mResolution = 0;
	long mPts = 0;

	public int Resolution() {
		return mResolution;
	}

	public boolean Init(int width, int height, Surface sf) {
		boolean success = false;
		
		if (width<16 || height<16) return false;
		
		try {
			if (mCodec==null) {
				mCodec = MediaCodec.createDecoderByType("video/avc");
			} else {
				// An existing codec is stopped and reconfigured for the new size rather than
				// recreated.
				mCodec.stop();
			}
			
			MediaFormat mf = MediaFormat.createVideoFormat("video/avc", width, height);
			mCodec.configure(mf, sf, null, 0);
			mCodec.start();

			// For 640x480: 640<<16 = 41943040, and OR-ing in 480 gives 41943520.
			mResolution = (width << 16) | height;
			
			mPts = 0;
			success = true;
		} catch (Exception ex) {
			if (mCodec != null) {
				mCodec.release();
			}
			mCodec = null;
			mResolution = 0;
			ex.printStackTrace();
		}
		
		return success;
	}

	public void Uninit() {
		if (mCodec!=null) {
			mCodec.stop();
			mCodec.release();
			mCodec = null;
		}
		mResolution = 0;
	}

	public boolean offer(byte[] data, int bytes) {
		assert mCodec != null;
		
		try {
			int buffer_index = mCodec.dequeueInputBuffer(0);
			if (buffer_index < 0) {
				// With no free input buffer, waits for and renders at most one output frame to
				// make room, then returns false so the caller offers the same frame again.
				buffer_index = mCodec.dequeueOutputBuffer(mBufferInfo, 30*1000+303);
				if (buffer_index >= 0) {
					mCodec.releaseOutputBuffer(buffer_index, true);
				}
				return false;
			}
			
			ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
			ByteBuffer buff = inputBuffers[buffer_index];
			buff.put(data, 0, bytes);
	
			mCodec.queueInputBuffer(buffer_index, 0, bytes, mPts, 0);

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		
		// The timestamp advances only for frames that were actually queued.
		mPts += 30*1000 + 303;
		
		return true;
	}
	
	public void render() {
		assert mCodec != null;
		
		try {
			int buffer_index = mCodec.dequeueOutputBuffer(mBufferInfo, 2000);
			if (buffer_index >= 0) {
				mCodec.releaseOutputBuffer(buffer_index, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
