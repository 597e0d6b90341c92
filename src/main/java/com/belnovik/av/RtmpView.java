/*
 * Plays an RTMP stream through a native player and draws its video with an H264Decoder on this
 * SurfaceView. A native handle created at construction backs Play, Stop, volume and state queries.
 * A render thread starts when the surface is created or changed and stops when it is destroyed. It
 * pulls frames from the native player, decodes them onto the surface and reports connection state
 * and resolution changes through Callback on that thread. release, run on detach, stops the thread
 * before destroying the handle so the loop never uses a freed handle.
 */
package com.belnovik.av;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RtmpView extends SurfaceView implements SurfaceHolder.Callback {

    public interface Callback {
        void OnRtmpResolutionChanged(RtmpView view, int resolution);
        void OnRtmpStateChanged(RtmpView view, int state);
    }

    public RtmpView(Context context) {
        super(context);
        Init();
    }

    public RtmpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public RtmpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init();
    }

    public static final int STATE_DISCONNECT = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public int volume = 100;

    Callback mCallb = null;
    volatile boolean mPlaying = false;
    volatile boolean mRunning = false;
    Thread mThread = null;
    long mNativeObject = 0;
    /**
     * Written by the render thread and read by GetResolution from other threads; 0 while nothing
     * is decoding.
     */
    volatile int mResolution = 0;

    static final String TAG = "belnovik";

    public int GetConnectionState() {
        return native_player_state(mNativeObject);
    }

    public int GetResolution() {
        return mResolution;
    }

    public void SetCallback(Callback callb) {
        synchronized (this) {
            mCallb = callb;
        }
    }

    public boolean Play(String url) {
        mPlaying = native_player_play(mNativeObject, url);
        return mPlaying;
    }

    public void Stop() {
        mPlaying = false;
        native_player_stop(mNativeObject);
    }

    public void SetVolume(int vol) {
        native_player_set_volume(mNativeObject, vol);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public void release() {
        stopThread();
        native_player_destroy(mNativeObject);
        mNativeObject = 0;
    }

    void Init() {
        mNativeObject = native_player_create();
        getHolder().addCallback(this);
        setKeepScreenOn(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        startThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stopThread();
    }

    /**
     * join waits until loop has also uninitialised its decoder.
     */
    void stopThread() {
        if (mRunning) {
            mRunning = false;
            try {
                mThread.join();
                mThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Surface created and changed both call this, so an already running thread is left alone.
     */
    void startThread() {
        if (!mRunning) {
            mRunning = true;
            assert(mThread == null);
            mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    loop();
                    Log.v(TAG, "rtmp render thread exit.");
                }
            };
            mThread.start();
        }
    }

    /**
     * The decoder lives only for one run of this thread, so each new surface starts with a fresh
     * decoder.
     */
    void loop() {
        H264Decoder decoder = new H264Decoder();

        // After a successful load, index 0 holds the frame size and 1 the packed resolution. Index
        // 2 is nonzero for frames that may end the key frame wait.
        int[] frame_info = new int[] {0, 0, 0, 0};
        byte[] frame_buf = new byte[1024 * 10];
        boolean waitkeyframe = true;
        boolean decoder_timeout = false;

        int connection_state = 0;
        int resolution = 0;

        while (mRunning) {
            int state = GetConnectionState();
            // A state change clears the local resolution, so the resolution callback fires again
            // on this pass once a decoder is active.
            if (connection_state != state) {
                connection_state = state;
                resolution = 0;
                synchronized (this) {
                    if (mCallb != null)
                        mCallb.OnRtmpStateChanged(this, connection_state);
                }
            }
            // A refused frame is retried every 5 ms without loading another, since frame_buf and
            // frame_info[0] still hold it.
            if (decoder_timeout) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {

                }
                if (decoder.offer(frame_buf, frame_info[0])) {
                    decoder_timeout = false;
                } else continue;
            }
            if (native_player_load(mNativeObject, frame_buf, frame_info)) {
                // For example a 15000-byte frame against 10240 bytes gives (10240 + 15000 + 4095)
                // & ~4095 = 28672.
                if (frame_info[0] > frame_buf.length) {
                    // Grow the buffer, rounded up to 4 KiB; the frame is loaded again on the next pass
                    frame_buf = new byte[(frame_buf.length + frame_info[0] + 0xfff) & ~0xfff];
                    if (frame_buf == null)
                        break;
                    else
                        continue;
                }
                int decoder_resolution = frame_info[1];
                assert(decoder_resolution != 0);
                if (decoder_resolution != decoder.Resolution()) {
                    // A failed Init skips this frame; the next loaded frame tries again.
                    if (!decoder.Init(decoder_resolution >> 16, decoder_resolution & 0xffff, getHolder().getSurface()))
                        continue;
                    waitkeyframe = true;
                }
                if (waitkeyframe) {
                    if (frame_info[2] != 0)
                        waitkeyframe = false;
                    else
                        continue;
                }
                if (!decoder.offer(frame_buf, frame_info[0])) {
                    decoder_timeout = true;
                    continue;
                }
            }
            // Reached both after a decoded frame and when no frame was loaded.
            mResolution = decoder.Resolution();
            if (resolution != mResolution) {
                resolution = mResolution;
                synchronized (this) {
                    if (mCallb != null)
                        mCallb.OnRtmpResolutionChanged(this, mResolution);
                }
            }
            // Without a decoder, native_player_wait is called with 25 ms instead of rendering.
            if (mResolution == 0) {
                native_player_wait(mNativeObject, 25);
            } else {
                decoder.render();
            }
        }
        decoder.Uninit();
        mResolution = 0;
    }

    static native long native_player_create();
    static native void native_player_destroy(long obj);
    static native boolean native_player_play(long obj, String url);
    static native void native_player_stop(long obj);
    static native int native_player_state(long obj);
    static native void native_player_set_volume(long obj, int vol);
    static native boolean native_player_wait(long obj, int milliseconds);

    static native boolean native_player_load(long obj, byte[] buf, int[] info);

}
