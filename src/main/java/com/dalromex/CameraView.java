package com.dalromex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Local camera preview: the camera runs while the view's surface exists, and its frames go to the
 * Camera2 callback.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Packed as width << 16 | height; 640x480 until setResolution changes it.
	 */
	int mResolution = (640 << 16) | 480;
	boolean mSurfaceReady = false;

	public CameraView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		getHolder().addCallback(this);
	}

	/**
	 * A new resolution reopens a running camera at that size.
	 */
	public void setResolution(int resolution) {
		if (mResolution == resolution)
			return;
		mResolution = resolution;
		if (mSurfaceReady)
			Camera2.instance.open(getHolder(), mResolution);
	}

	public int getResolution() {
		return mResolution;
	}

	public void switchCamera() {
		Camera2.instance.switchFacing(getHolder(), mResolution);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		Camera2.instance.open(holder, mResolution);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		Camera2.instance.close();
	}
}
