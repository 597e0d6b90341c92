/*
 * Wraps an Android H.264 MediaCodec decoder that draws straight onto a Surface. Init creates or
 * reconfigures the codec and records the size packed as width<<16|height, with 0 meaning no usable
 * decoder. offer queues one encoded frame and render releases at most one decoded frame to the
 * surface. A successful Init must come before offer or render, and Uninit frees the codec.
 */
package com.belnovik.av;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public class H264Decoder {
    final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    MediaCodec mCodec = null;
    int mResolution = 0;
    long mPts = 0;

    public int Resolution() { return mResolution; }

    public boolean Init(int width, int height, Surface sf) {
        boolean ret = false;
        // Sizes under 16 pixels are refused and leave any existing codec untouched.
        if (width >= 16 && height >= 16) {
            try {
                if (mCodec == null) {
                    mCodec = MediaCodec.createDecoderByType("video/avc");
                } else {
                    mCodec.stop();
                }
                MediaFormat fmt = MediaFormat.createVideoFormat("video/avc", width, height);
                mCodec.configure(fmt, sf, null, 0);
                mCodec.start();
                // For example 640x480 packs to 0x028001E0.
                mResolution = width << 16 | height;
                mPts = 0;
                ret = true;
            } catch (Exception ex) {
                // A failed configure or start releases the codec, so the next Init creates a fresh
                // one.
                if (mCodec != null) {
                    mCodec.release();
                }
                mCodec = null;
                mResolution = 0;
                ex.printStackTrace();
            }
        }
        return ret;
    }

    public void Uninit() {
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
        mResolution = 0;
    }

    public boolean offer(byte[] data, int len) {
        assert mCodec != null;
        try {
            int idx = mCodec.dequeueInputBuffer(0);
            // With no free input buffer, one decoded frame is drained to the surface, waiting up
            // to 30303 µs, to make room. False tells the caller to offer the same frame again
            // later.
            if (idx < 0) {
                idx = mCodec.dequeueOutputBuffer(mBufferInfo, 34000 - 3697);
                if (idx >= 0) {
                    mCodec.releaseOutputBuffer(idx, true);
                }
                return false;
            }
            ByteBuffer buf = mCodec.getInputBuffers()[idx];
            buf.put(data, 0, len);
            mCodec.queueInputBuffer(idx, 0, len, mPts, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        // Timestamps advance by a fixed 30303 µs per queued frame, starting from 0 after each
        // Init.
        mPts += 34000 - 3697;
        return true;
    }

    public void render() {
        assert mCodec != null;
        try {
            int idx = mCodec.dequeueOutputBuffer(mBufferInfo, 2000);
            if (idx >= 0) {
                mCodec.releaseOutputBuffer(idx, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
