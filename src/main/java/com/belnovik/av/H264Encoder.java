/*
 * Encodes raw camera frames to H.264 with an Android MediaCodec encoder and hands the output to a
 * Callback on its own thread. open unpacks width<<16|height, configures and starts the codec, then
 * starts the thread whose loop drains output buffers. offer_nv21 converts each NV21 frame in place
 * through native code to the codec's input layout and queues it. close stops the thread before
 * releasing the codec, so the loop never touches a released codec. mRunning gates both feeding and
 * draining.
 */
package com.belnovik.av;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class H264Encoder {
    public interface Callback {
        public void onH264Encoded(ByteBuffer data, int len, long pts);
    }

    MediaCodec mCodec = null;
    Callback mCB = null;
    Thread mThread = null;
    volatile boolean mRunning = false;
    boolean mError = false;
    int mResolution = 0;
    /**
     * Semi-planar is tried first. open switches this to planar for good if the encoder cannot be
     * configured with it, and offer_nv21 picks the matching native conversion.
     */
    int mInputFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    int mFrameLen = 0;

    static final int Fps = 30;
    static final int Duration = 1000 * 1000 / Fps;

    static final String TAG = "debug";

    private void start_thread() {
        mThread = new Thread () {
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
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        mThread = null;
    }

    public void close() {
        if (mRunning) {
            stop_thread();
        }
        if (mCodec != null) {
            mCodec.release();
            mCodec = null;
        }
        mResolution = 0;
    }

    public int getResolution() { return mResolution; }

    /**
     * Scales pixels/256 by 3500/(pixels/256 + 3600), floored at 0.2, into bits per second, then
     * adds 1000. For 640x480: 1200 * 0.729 * 1000 ≈ 875000, giving about 876000. For 1920x1080 the
     * result is about 2.42 million. The floor only applies above roughly 3.56 million pixels.
     */
    private static int compute_bitrate(int w, int h) {
        int i =  w * h >> 8;
        float f  = 3500.0f / (i + 3600);
        if (f < 0.2f)
            f = 0.2f;
        i = (int)(i * f * 1000.0f);
        return i + 1000;
    }

    /**
     * Returns a configured but not started encoder, or null when creation or configuration throws;
     * a partly built codec is released first.
     */
    private MediaCodec new_codec(int w, int h, int format) {
        MediaCodec codec = null;
        MediaCodec _codec = null;
        int bit = compute_bitrate(w, h);
        try {
            _codec = MediaCodec.createEncoderByType("video/avc");
            MediaFormat fmt = MediaFormat.createVideoFormat("video/avc", w, h);
            fmt.setInteger(MediaFormat.KEY_BIT_RATE, bit);
            fmt.setInteger(MediaFormat.KEY_FRAME_RATE, Fps);
            fmt.setInteger(MediaFormat.KEY_COLOR_FORMAT, format);
            fmt.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
            _codec.configure(fmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec = _codec;
        } catch (Exception ex) {
            if (_codec != null) {
                _codec.release();
            }
            ex.printStackTrace();
        }
        return codec;
    }

    public boolean open(int resolution, Callback cb) {
        boolean ret = false;
        if (cb != null) {
            // An unchanged resolution counts as already open and keeps the existing codec and
            // callback.
            if (resolution == mResolution) {
                ret = true;
            } else {
                close();
                mError = false;
                int w = resolution >> 16;
                int h = resolution & 0xffff;
                if (w >= 16 && h >= 16) {
                    mCodec = new_codec(w, h, mInputFormat);
                    if (mCodec == null) {
                        if (mInputFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                            mInputFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                            mCodec = new_codec(w, h, mInputFormat);
                        }
                        if (mCodec == null)
                            return ret;
                    }
                    mCB = cb;
                    mResolution = resolution;
                    // YUV 4:2:0 needs width*height*1.5 bytes; 640x480 gives 460800.
                    mFrameLen = (h + h / 2) * w;
                    mCodec.start();
                    start_thread();
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Returns false without queuing unless the encoder is running. The conversion overwrites data,
     * and its first mFrameLen bytes are queued.
     */
    public boolean offer_nv21(byte[] data, long pts_ms, boolean forceKey) {
        if (!mRunning || mError) {
            return false;
        }
        if (mInputFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            native_nv21_to_yuv420sp(data, mResolution);
        } else {
            native_nv21_to_yuv420p(data, mResolution);
        }
        try {
            if (forceKey) {
                // Ask the codec to encode a sync frame as soon as possible.
                Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                mCodec.setParameters(params);
            }
            // Waits without limit for a free input buffer, so this call can block the caller while
            // the codec is busy.
            int idx = mCodec.dequeueInputBuffer(-1);
            if (idx < 0) {
                return false;
            }
            ByteBuffer buf = mCodec.getInputBuffers()[idx];
            ((Buffer) buf).clear();
            buf.put(data, 0, mFrameLen);
            // Milliseconds become the microsecond timestamps MediaCodec expects; loop divides back
            // by 1000 for the callback.
            mCodec.queueInputBuffer(idx, 0, mFrameLen, pts_ms * 1000, 0);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    private void loop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (mRunning) {
            try {
                // Polls with a 50 ms timeout so a cleared mRunning is noticed promptly.
                int idx = mCodec.dequeueOutputBuffer(info, 50000);
                if (idx >= 0) {
                    // The ByteBuffer belongs to the codec and is released right after the callback
                    // returns, so the callback must copy anything it keeps.
                    mCB.onH264Encoded(mCodec.getOutputBuffers()[idx], info.size, info.presentationTimeUs / 1000);
                    mCodec.releaseOutputBuffer(idx, false);
                }
            } catch (Exception ex) {
                // Errors are logged and retried after a 2 ms pause rather than ending the thread.
                ex.printStackTrace();
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {

                }
            }
        }
    }

    static native void native_nv21_to_yuv420sp(byte[] data, int resolution);
    static native void native_nv21_to_yuv420p(byte[] data, int resolution);
}
