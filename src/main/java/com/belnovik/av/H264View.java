/*
 * Shows an H.264 stream pulled from a VideoSource on a SurfaceView. While its surface exists the
 * view is registered with the shared VideoRenderer, whose thread calls onRender to feed frames
 * into an H264Decoder bound to this surface. synchronized(this) guards the source and callback
 * against the setters, and the callback runs on the renderer thread. The decoder's packed
 * resolution is mirrored in mResolution and reported through Callback when it changes.
 */
package com.belnovik.av;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class H264View extends SurfaceView implements SurfaceHolder.Callback, VideoRenderer.JOB {
    public interface Callback {
        void onResolutionChanged(H264View view, int resolution);
    }

    VideoSource mSource = null;
    Callback mCB = null;
    H264Decoder mDecoder = new H264Decoder();
    boolean mDecoderTimeout = false;
    boolean mWaitForKey = true;
    int mResolution = 0;

    public H264View(Context context) {
        super(context);
        Init();
    }

    public H264View(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public H264View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init();
    }

    public void setSource(VideoSource src) {
        synchronized (this) {
            mSource = src;
        }
    }

    public void setCallback(Callback cb) {
        synchronized (this) {
            mCB = cb;
        }
    }

    public int getResolution() {
        return mResolution;
    }

    void Init() {
        setZOrderMediaOverlay(true);
        setZOrderOnTop(true);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        VideoRenderer.instance.add(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Removal takes the renderer's lock, which is held during each pass, so no onRender is
        // still using the decoder when Uninit runs. The decoder's resolution of 0 then forces a
        // reinit and a new key frame wait for any nonzero source resolution.
        VideoRenderer.instance.remove(this);
        mDecoder.Uninit();
        mDecoderTimeout = false;
        mResolution = 0;
    }

    /**
     * Returning true tells the renderer that work was done, which shortens its sleep to about 3
     * ms.
     */
    @Override
    public boolean onRender() {
        boolean ret = false;
        synchronized (this) {
            if (mSource != null) {
                // A frame the decoder refused last time is offered again before anything new is
                // loaded, so no frame is skipped.
                if (mDecoderTimeout) {
                    if (mDecoder.offer(mSource.get_frame_data(), mSource.get_frame_size())) {
                        mDecoderTimeout = false;
                    } else return ret;
                }
                if (mSource.load_next()) {
                    int resolution = mSource.get_resolution();
                    // A size change reinitialises the decoder, and frames are then dropped until a
                    // key frame arrives.
                    if (resolution != mDecoder.Resolution()) {
                        mWaitForKey = true;
                        if (!mDecoder.Init(resolution >> 16, resolution & 0xffff, getHolder().getSurface()))
                            return ret;
                    }
                    if (mWaitForKey) {
                        if (mSource.is_key()) {
                            mWaitForKey = false;
                        } else return ret;
                    }
                    if (!mDecoder.offer(mSource.get_frame_data(), mSource.get_frame_size())) {
                        mDecoderTimeout = true;
                        return ret;
                    }
                }
                int resolution = mDecoder.Resolution();
                if (resolution != mResolution) {
                    mResolution = resolution;
                    if (mCB != null) {
                        mCB.onResolutionChanged(this, resolution);
                    }
                }
                // With no decoder yet, the result of wait_next(1) on the source decides whether
                // the pass counts as work.
                if (resolution == 0) {
                    ret = mSource.wait_next(1);
                } else {
                    mDecoder.render();
                    ret = true;
                }
            }
        }
        return ret;
    }
}
