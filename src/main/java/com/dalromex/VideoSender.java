/*
 * Carries camera frames to the native video sender through an H.264 encoder. The constructor
 * registers itself as Camera2's callback. Each NV21 frame reaching onCameraOutput is resized by
 * rescale toward the resolution native code prefers. Only while native_sendable is true is the
 * frame fed to the encoder, with a timestamp that grows 33 per frame. Each encoded frame comes
 * back through onH264Encoded and goes to native_send with the encoder's resolution. Resolutions
 * are packed as width << 16 | height, e.g. 1280x720 is 0x050002D0.
 */
package com.dalromex;

import android.util.Log;

import java.nio.ByteBuffer;

public class VideoSender implements Camera2.Callback, H264Encoder.Callback
{
	final static int Fps = 30;
	final CameraView   mCamera;
	final H264Encoder  mEncoder;

	long              mPts;
	/**
	 * Set when the encoder fails to open; frames are then dropped until onCameraClosed clears it.
	 */
	boolean             mFailed;
	public VideoSender(CameraView camera)
	{
		mEncoder = new H264Encoder();
		mFailed  = false;
		mPts     = 0;
		mCamera  = camera;
		Camera2.instance.setCallback(this);
	}

    static native int native_prefer_resolution();

    static native boolean native_sendable();

    static native int  native_rescale(byte[] nv21, int resolution, int level);

    static native void native_scale(byte[] nv21, int src_resolution, int dst_resolution);

    static native void native_send(ByteBuffer frame, int size, int resolution, long pts);

	/**
	 * Returns the packed resolution the frame has after any scaling, which may differ from the
	 * incoming one.
	 */
	private int rescale(byte[] nv21, int resolution)
    {
        int src_w = resolution >> 16;
        int src_h = resolution & 0xFFFF;
        int src_n = src_w * src_h;

        int dst_res = native_prefer_resolution();
        int dst_w   = dst_res >> 16;
        int dst_h   = dst_res & 0xFFFF;
        int dst_n   = dst_w * dst_h;

		// At a 1080p or larger target, the camera is asked for 1080p when it delivers 720p or
		// less. 1920 * 65536 + 1080 equals (1920 << 16) | 1080.
		if (dst_n >= 1920 * 1080)
        {
            if (src_n <= 1280 * 720)
                mCamera.setResolution(1920 * 65536 + 1080);

            // width not a multiple of 16: scale down to the nearest multiple
            if ((src_w & 0x0F) != 0)
            {
                // Height keeps the aspect ratio, then is rounded up to a multiple of 4. Example:
                // 1272x720 gives 1264 and 1264*720/1272 = 715, rounded to 716.
                int scaled_w = src_w & ~0x0F;
                int scaled_h = (scaled_w * src_h) / src_w;
                scaled_h = (scaled_h + 3) & ~0x03;
                dst_res = (scaled_w << 16) | scaled_h;

                native_scale(nv21, resolution, dst_res);
                resolution = dst_res;
            }
        }
        else
		{
            // Below a 1080p target, cameras delivering more than 720p are capped to 720p.
            if (src_n > 1280 * 720)
                mCamera.setResolution(1280 * 65536 + 720);

            if (dst_n < 1280 * 720)
			{
                // Level is the shorter side divided by 360, or by 180 for targets under 640x360.
                // Example: a 720-pixel side gives 2, or 4. native_rescale returns the new packed
                // resolution.
                int scaled = src_w < src_h ? src_w : src_h;

                if (dst_n < 640 * 360)
                    scaled /= 180;
                else
                    scaled /= 360;

                dst_res = native_rescale(nv21, resolution, scaled);
                resolution = dst_res;
            }
        }

		return resolution;
	}

	@Override
	public void onCameraOutput(byte[] nv21, int resolution)
	{
		if (mFailed)
			return;

        resolution = rescale(nv21, resolution);
		if (native_sendable())
		{
			// The encoder is reopened each time the frame size changes.
			if (mEncoder.getResolution() != resolution)
			{
				if (!mEncoder.open(resolution, this))
				{
					mFailed = true;
					Log.v(Phone.TAG, "H264Encoder open() failed!");
					return ;
				}
			}

			// Fixed step of 33 per frame, about 1000 / Fps.
			mPts += 33L;
			mEncoder.offer_nv21(nv21, mPts, false);
		}
	}

	@Override
	public void onCameraClosed()
	{
		mEncoder.close();
		mFailed = false;
	}

	@Override
	public void onH264Encoded(ByteBuffer frame, int size, long pts)
	{
		native_send(frame, size, mEncoder.getResolution(), pts);
	}
}
