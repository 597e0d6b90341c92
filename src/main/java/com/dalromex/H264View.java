/*
 * SurfaceView that decodes and shows an H.264 stream pulled from an ISource. surfaceCreated starts
 * a worker thread that keeps calling doRender under the view's lock. surfaceDestroyed clears
 * mRunning and tears the decoder down under the same lock, so teardown waits for any render in
 * progress. Resolution changes reach the Callback on the main thread, and the source is reset when
 * the worker exits.
 */
package com.dalromex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class H264View extends SurfaceView implements SurfaceHolder.Callback {

	public interface ISource {
		boolean connected();
		boolean wait_next(int milliseconds);
		boolean load_next();
		boolean is_key();
		int get_resolution();
		int get_frame_size();
		byte[] get_frame_data();
		void reset();
	}

	public interface Callback {
		void onResolutionChanged(H264View view, int res);
	}

	ISource mSource = null;
	Callback mCB = null;

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			loop();
		}
	};

	final H264Decoder mDecoder = new H264Decoder();
	boolean mDecoderTimeout = false;
	boolean mWaitForKey = true;

	volatile boolean mRunning = false;
	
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

	public void setSource(ISource src) {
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
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// Stops a second worker from starting while one is still running.
		if (!mRunning) {
			mRunning = true;
			new Thread(mRunnable).start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (mRunning) {
			mRunning = false;
		}

		synchronized (this) {
			mDecoder.Uninit();
			mDecoderTimeout = false;
			mResolution = 0;
		}
	}

	private void loop() {
		while(mRunning)
		{
			boolean loaded_new_frame = false;
			
			synchronized (this) {
				if (mRunning && mSource != null && doRender()) {
					loaded_new_frame = true;
				}
			}
			
			// Pauses briefly when no frame was handled, so the loop does not spin.
			if (!loaded_new_frame) {
				try {
					Thread.sleep(2);
				} catch (InterruptedException ignored) {
				}
			}
		}

		synchronized (this) {
			if (mSource != null) {
				mSource.reset();
			}
		}
	}
	
	final Runnable mCallbackJob = new Runnable() {
		@Override
		public void run() {
			callResolutionChanged();
		}
	};
	
	void callResolutionChanged() {
		if (mCB != null)
			mCB.onResolutionChanged(H264View.this, mResolution);
	}

	private boolean doRender() {
		assert mSource != null;
		
		if (!mSource.connected()) return false;
		
		// A frame the decoder refused last time is retried before a new one is loaded, so no frame
		// is skipped.
		if (mDecoderTimeout) {
			if (!mDecoder.offer(mSource.get_frame_data(), mSource.get_frame_size())) {
				return false;
			}
			mDecoderTimeout = false;
		}

		if (mSource.load_next()) {
			int res = mSource.get_resolution();
			if (res != mDecoder.Resolution()) {
				// After a size change decoding restarts, and frames are dropped until a key frame
				// arrives.
				mWaitForKey = true;
				if (!mDecoder.Init(res>>16, res&0xFFFF, getHolder().getSurface()))
					return false;
			}

			if (mWaitForKey)
			{
				if (!mSource.is_key())
					return false;
				mWaitForKey = false;
			}

			if (!mDecoder.offer(mSource.get_frame_data(), mSource.get_frame_size())) {
				mDecoderTimeout = true;
				return false;
			}
		}

		int res = mDecoder.Resolution();
		if (res != mResolution)
		{
			mResolution = res;
			if (mCB != null) {
				// Posted to the main thread through MainHandler; callResolutionChanged reads
				// mResolution at the moment it runs.
				MainHandler.getInstance().post(mCallbackJob);
			}
		}
		if (res == 0) {
			// With no decoder set up yet, waits up to 1 ms for the next frame instead of
			// rendering.
			return mSource.wait_next(1);
		} else {
			mDecoder.render();
			return true;
		}
	}
}
