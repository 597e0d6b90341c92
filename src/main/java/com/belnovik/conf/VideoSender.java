/*
 * Camera frames pass through here to an H.264 encoder, and encoded output goes to native_send;
 * native_state gates each frame, with 0 dropping it and 2 passing true to the encoder.
 */
package com.belnovik.conf;

import com.belnovik.av.Camera2;
import com.belnovik.av.H264Encoder;

import java.nio.ByteBuffer;

public class VideoSender implements Camera2.Callback, H264Encoder.Callback
{
    final static int Fps = 30;

    final H264Encoder mEncoder = new H264Encoder();
	boolean mFailed = false;
	int mPts = 0;

	static native int native_state();
	static native void native_send(ByteBuffer data, int len, int resolution, long pts);

	@Override
	public void onCameraOutput(byte[] data, int resolution) {
		if (mFailed)
			return;

		int state = native_state();
		if (state == 0)
			return;

		if (mEncoder.getResolution() != resolution){
			if (!mEncoder.open(resolution, this)){
				// An open failure latches until onCameraClosed resets it.
				mFailed = true;
				return;
			}
		}

		// Integer division: 1000/30 is 33, so pts goes 33, 66, 99.
		mPts += (1000/Fps);
		mEncoder.offer_nv21(data, mPts, (state==2));
	}

	@Override
	public void onCameraClosed() {
		mEncoder.close();
		mFailed = false;
	}

	@Override
	public void onH264Encoded(ByteBuffer data, int len, long pts) {
		native_send(data, len, mEncoder.getResolution(), pts);
	}
}
